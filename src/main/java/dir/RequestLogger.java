package dir;

import android.util.Log;

/** Logs each plain HTTP request's outcome under the caller's tag. */
public final class RequestLogger {
    private static final String TAG = "HttpRequest";

    private RequestLogger() {
    }

    public static void logRequestSuccess(String url, String tag) {
        Log.d(TAG, "[" + tag + "] ok " + url);
    }

    public static void logRequestFailure(Throwable error, String url, String tag) {
        Log.w(TAG, "[" + tag + "] failed " + url + ": " + error);
    }
}
