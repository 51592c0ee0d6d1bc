package logging;

import android.util.Log;

/** Debug and error lines of the upgrade screens. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(Throwable t) {
        Log.e("DebugLog", Log.getStackTraceString(t));
    }
}
