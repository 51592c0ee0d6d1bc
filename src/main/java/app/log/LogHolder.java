package app.log;

import android.util.Log;

/**
 * Tagged debug lines of the live-room helpers.
 */
public final class LogHolder {
    private LogHolder() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
