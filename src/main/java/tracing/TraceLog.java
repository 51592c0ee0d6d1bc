package tracing;

import android.util.Log;

/** Trace lines of the group video streams. */
public final class TraceLog {
    private TraceLog() {
    }

    public static void log(String tag, String message) {
        Log.i("TraceLog", tag + " " + message);
    }
}
