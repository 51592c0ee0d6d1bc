package trace;

import android.util.Log;

/** Debug trace lines of the hands-up flow. */
public final class TraceLogger {
    private TraceLogger() {
    }

    public static void d(String message) {
        Log.d("HandsUpTrace", String.valueOf(message));
    }
}
