package download;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ittx.SpeedChecker;

/**
 * The playback screen's download switch: while it is on, the bytes that arrive are sampled by a
 * {@link SpeedChecker} and the speed is shown in a label that hides with the player controls.
 * The names are the switch's own: disableFeature turns it on and enableFeature turns it off.
 */
public class DownloadTask {

    /** Hears the download switch; it declares no events of its own. */
    public interface Callback {
    }

    private final Activity activity;
    private boolean enabled;
    private boolean hidden;
    private long downloadedBytes;
    private SpeedChecker checker;
    private TextView label;

    public DownloadTask(Activity activity) {
        this.activity = activity;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The switch cannot be turned while this is true; nothing locks it. */
    public boolean isLocked() {
        return false;
    }

    /** Turns the switch on. */
    public void disableFeature() {
        if (enabled) {
            return;
        }
        enabled = true;
        checker = new SpeedChecker(this);
        checker.start();
        showLabel();
    }

    /** Turns the switch off and drops its label. */
    public void enableFeature() {
        enabled = false;
        if (checker != null) {
            checker.release();
            checker = null;
        }
        if (label != null && label.getParent() instanceof ViewGroup) {
            ((ViewGroup) label.getParent()).removeView(label);
        }
        label = null;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (label != null) {
            label.setVisibility(hidden ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    /** Bytes per second from the checker; -1 marks a reading too fast to be real. */
    public void setSpeed(long speed) {
        if (label != null) {
            label.setText(speed < 0 ? "" : (speed / 1024) + "KB/s");
        }
    }

    private void showLabel() {
        ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        label = new TextView(activity);
        label.setText("0KB/s");
        label.setVisibility(hidden ? android.view.View.GONE : android.view.View.VISIBLE);
        content.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}
