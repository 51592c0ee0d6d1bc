package applog;

import android.util.Log;

/** Tagged debug lines of the message recovery. */
public final class LogHolder {
    private LogHolder() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
