package common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

import app.context.AppHolder;
import logging.Logger;

/**
 * The stream engines' logger, their check that their screen is gone, their short notices and the
 * folder for the engine's own logs. The controllers call the same check and notice under several
 * names.
 */
public class AppLog {
    public static final Logger logger = new Logger("RtcStream", true);

    /** Passed to the engine as its inspection switch; nothing turns it on. */
    public static boolean inspectionEnabled = false;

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

    public static boolean isActivityInvalid(Context context) {
        return isActivityGone(context);
    }

    public static boolean isDestroyed(Context context) {
        return isActivityGone(context);
    }

    public static boolean isContextReleased(Context context) {
        return isActivityGone(context);
    }

    public static boolean isActivityDestroyed(Context context) {
        return isActivityGone(context);
    }

    /**
     * The audio callback forwards data only while this is false, so it answers the same question
     * as {@link #isActivityGone}: whether the screen is gone.
     */
    public static boolean isEnabled(Context context) {
        return isActivityGone(context);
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

    /** An engine state notice (initialised, failed, which engine runs): logged and shown. */
    public static void showMessage(String text) {
        logger.i("notice", text);
        showToast(text);
    }

    public static void report(String text) {
        showMessage(text);
    }

    /** The folder that the engine named name writes its logs into, under the app's files. */
    public static String getLogPath(String name) {
        Application application = AppHolder.getInstance().getApplication();
        if (application == null) {
            return "";
        }
        File dir = new File(application.getFilesDir(), name + "_log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String createLogPath(String name) {
        return getLogPath(name);
    }
}
