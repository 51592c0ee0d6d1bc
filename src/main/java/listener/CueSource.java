package listener;

import android.view.View;

/** Told when an item of the slide-up list is tapped, and when the chosen item is confirmed. */
public interface CueSource {
    void onItemClick(View view, int position);

    void onConfirm(View view, int position);
}
