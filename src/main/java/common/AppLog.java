package common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.context.AppHolder;
import logging.Logger;

/** The stream controller's logger, its check that its screen is gone, and its short notices. */
public class AppLog {
    public static final Logger logger = new Logger("RtcStream", true);

    /** True when there is no screen, or it is finishing or destroyed. */
    public static boolean isActivityGone(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /** Shows a short toast on the main thread. */
    public static void showToast(final String text) {
        final Context context = AppHolder.getInstance().getApplication();
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
