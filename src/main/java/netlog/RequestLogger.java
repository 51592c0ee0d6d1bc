package netlog;

import android.util.Log;

/** Logs failed requests of the index page: their parameters and the error. */
public final class RequestLogger {
    private RequestLogger() {
    }

    public static void log(String message) {
        Log.e("RequestLogger", String.valueOf(message));
    }
}
