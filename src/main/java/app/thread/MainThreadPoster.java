/*
 * Schedules runnables on the main thread's looper after a delay, through one shared handler.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

}
