package PreferenceKeys;

import android.util.Log;

/** The local (log cat) copy of a logger's line: level "v", "d", "i", "w" or "e", then logger tag, call tag and text. */
public final class LogWriter {
    private LogWriter() {
    }

    public static void write(String level, String loggerTag, String tag, String message) {
        Log.println(priority(level), loggerTag, tag + " " + message);
    }

    public static void writeError(String level, String loggerTag, String tag, Throwable error) {
        Log.println(priority(level), loggerTag, tag + "\n" + Log.getStackTraceString(error));
    }

    private static int priority(String level) {
        switch (level == null ? "" : level) {
            case "v":
                return Log.VERBOSE;
            case "d":
                return Log.DEBUG;
            case "w":
                return Log.WARN;
            case "e":
                return Log.ERROR;
            default:
                return Log.INFO;
        }
    }
}
