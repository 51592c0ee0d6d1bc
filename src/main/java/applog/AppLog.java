package applog;

import android.util.Log;

/** The app's plain log line. */
public final class AppLog {
    public static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
