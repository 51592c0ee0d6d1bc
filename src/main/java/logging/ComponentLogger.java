package logging;

import android.util.Log;

/** Logs of the live-room components, one line per call under the caller's tag. */
public final class ComponentLogger {
    private ComponentLogger() {
    }

    public static void log(String tag, String message) {
        Log.i("Component", tag + " " + message);
    }

    public static void info(String tag, String message) {
        Log.i("Component", tag + " " + message);
    }

    public static void warn(String tag, String message) {
        Log.w("Component", tag + " " + message);
    }

    public static void print(String tag, String message) {
        Log.d("Component", tag + " " + message);
    }
}
