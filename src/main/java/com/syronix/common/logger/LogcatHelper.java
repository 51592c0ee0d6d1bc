package com.syronix.common.logger;

/**
 * Error lines of the live module, to the platform log.
 */
public final class LogcatHelper {
    private static final String TAG = "LiveLog";

    private LogcatHelper() {
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    /** An error line with the throwable's stack. */
    public static void e(Throwable t) {
        android.util.Log.e(TAG, String.valueOf(t), t);
    }

    /** An error line with the throwable's stack. */
    public static void e(String msg, Throwable t) {
        android.util.Log.e(TAG, String.valueOf(msg), t);
    }

    /** An error line under the caller's own tag. */
    public static void e(String tag, String msg) {
        android.util.Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
