package micplugin;

import android.view.View;

/** What the hands-up view asks of the mic plugin. */
public interface HandsUpRequester {
    /** The hands-up view hides: its dialog goes too. */
    void dismissViewDialog();

    /** Asks to confirm cancelling the raised hand. */
    void onCancelHandsUpClick();

    void addSplitScreenHandsView(View view);
}
