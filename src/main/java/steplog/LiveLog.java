package steplog;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Begin and finish of the class-entry steps, with the time between them. */
public final class LiveLog {
    private static final String TAG = "EnterStep";
    private static final Map<String, Long> starts = new HashMap<>();

    private LiveLog() {
    }

    public static void begin(String step) {
        synchronized (starts) {
            starts.put(step, SystemClock.elapsedRealtime());
        }
        Log.i(TAG, "begin " + step);
    }

    public static void finish(String step) {
        Long start;
        synchronized (starts) {
            start = starts.remove(step);
        }
        Log.i(TAG, "finish " + step + (start == null ? "" : " " + (SystemClock.elapsedRealtime() - start) + " ms"));
    }
}
