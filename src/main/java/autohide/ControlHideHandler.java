package autohide;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Hides the player controls when its message (502) comes due, unless the screen is gone or hiding
 * was cancelled.
 */
public class ControlHideHandler extends Handler {
    public static final int MSG_HIDE = 502;

    private final WeakReference<Activity> activityRef;
    private ControlHideListener listener;

    public ControlHideHandler(Activity activity, ControlHideListener listener) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    /** No pending or later hide reaches the listener. */
    public void cancelHide() {
        removeMessages(MSG_HIDE);
        listener = null;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_HIDE) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || listener == null) {
            return;
        }
        listener.onHide();
    }
}
