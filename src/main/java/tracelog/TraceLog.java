package tracelog;

import android.util.Log;

/** Trace lines of the signal dispatch. */
public final class TraceLog {
    private TraceLog() {
    }

    public static void record(String tag, String message) {
        Log.i("SignalTrace", tag + " " + message);
    }
}
