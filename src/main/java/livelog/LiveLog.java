package livelog;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The live room's entry log: step begin and success lines, timed traces (a trace after a
 * traceStart of the same name logs the time between them), and download lines.
 */
public final class LiveLog {
    public static final String TAG = "LiveLog";
    private static final Map<String, Long> starts = new HashMap<>();

    private LiveLog() {
    }

    public static void log(String tag, String message) {
        Log.i(TAG, tag + " " + message);
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void onStepCreate(String step) {
        Log.i(TAG, "step create " + step);
    }

    public static void onStepSuccess(String step) {
        Log.i(TAG, "step success " + step);
    }

    public static void traceStart(String name) {
        synchronized (starts) {
            starts.put(name, SystemClock.elapsedRealtime());
        }
        Log.i(TAG, "trace start " + name);
    }

    public static void trace(String name) {
        Long start;
        synchronized (starts) {
            start = starts.remove(name);
        }
        if (start == null) {
            Log.i(TAG, "trace " + name);
        } else {
            Log.i(TAG, "trace " + name + " " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    public static void logStart(String tag, Object fileType, String url) {
        Log.i(TAG, tag + " download start type=" + fileType + " url=" + url);
    }

    public static void logStatus(String tag, Object fileType, String url) {
        Log.i(TAG, tag + " download status type=" + fileType + " url=" + url);
    }
}
