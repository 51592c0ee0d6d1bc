package debugtop;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import debugconfig.DebugCallback;

/** The debug panel's top bar: the user agent of the last web page the panel watched. */
public class DebugTopView {
    private final Activity activity;
    private TextView view;

    public DebugTopView(Activity activity) {
        this.activity = activity;
    }

    public View createView() {
        view = new TextView(activity);
        view.setPadding(16, 8, 16, 8);
        view.setText("UA: " + DebugCallback.userAgent);
        return view;
    }

    public void release() {
        view = null;
    }
}
