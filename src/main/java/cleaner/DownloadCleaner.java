package cleaner;

import android.util.Log;

/** Keeps a log of each download task's events and progress with the queue's counts. */
public final class DownloadCleaner {
    private static final String TAG = "DownloadRecord";

    private DownloadCleaner() {
    }

    public static void recordEvent(String url, int activeCount, int completeCount) {
        Log.d(TAG, "event url=" + url + " active=" + activeCount + " complete=" + completeCount);
    }

    public static void recordProgress(String url, int progress, int activeCount, int completeCount) {
        Log.v(TAG, "progress url=" + url + " " + progress + "% active=" + activeCount + " complete=" + completeCount);
    }
}
