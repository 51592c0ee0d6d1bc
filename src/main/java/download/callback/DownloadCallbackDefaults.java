package download.callback;

import android.util.Log;

/** The default bodies of {@link DownloadCallback}'s speed and status events: they log them. */
public final class DownloadCallbackDefaults {
    private static final String TAG = "OfflineDownload";

    private DownloadCallbackDefaults() {
    }

    public static void onDownSpeed(DownloadCallback callback, long downSpeed) {
        Log.v(TAG, "speed " + downSpeed + "B/s");
    }

    public static void onStatus(DownloadCallback callback, String url, int code) {
        Log.d(TAG, "status " + code + " " + url);
    }
}
