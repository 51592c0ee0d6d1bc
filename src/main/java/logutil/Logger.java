package logutil;

import android.util.Log;

/** Tagged error lines to the platform log. */
public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
