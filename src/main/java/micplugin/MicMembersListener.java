package micplugin;

import android.widget.FrameLayout;

/** Where the mic members view is shown. */
public interface MicMembersListener {
    FrameLayout getParentView();
}
