package debug;

import android.util.Log;

import logging.Logger;

/** Debug lines of the classroom pages. */
public final class DebugLog {
    public static final String TAG = "DebugLog";
    public static final Logger logger = new Logger(TAG, true);

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void print(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
