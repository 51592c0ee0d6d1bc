package callback;

import android.util.Log;

/** Notes in the log when a classroom step's request starts. */
public final class CallbackHelper {
    private static final String TAG = "StepRequest";

    private CallbackHelper() {
    }

    public static void onStart(Object callback) {
        Log.d(TAG, "start " + (callback == null ? "null" : callback.getClass().getName()));
    }
}
