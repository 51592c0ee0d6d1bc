package log;

import android.util.Log;

/** Static log lines in the style of android.util.Log, under one tag. */
public final class Logger2 {
    public static final String TAG = "LiveLog";

    private Logger2() {
    }

    private static String text(String message, Throwable cause) {
        return cause == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(cause);
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String message, Throwable cause) {
        Log.i(TAG, text(message, cause));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String message, Throwable cause) {
        Log.e(TAG, text(message, cause));
    }

    public static void error(String message, Throwable cause) {
        Log.e(TAG, text(message, cause));
    }
}
