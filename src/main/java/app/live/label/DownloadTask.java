package app.live.label;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Prepares the window of the custom-mark panel before it shows: the panel resizes above the soft
 * keyboard, which opens with it for the title input.
 */
public class DownloadTask {
    private final Activity activity;
    private final PopupWindow panel;

    public DownloadTask(Activity activity, PopupWindow panel) {
        this.activity = activity;
        this.panel = panel;
    }

    public void start() {
        if (activity == null || panel == null) {
            return;
        }
        panel.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        panel.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
