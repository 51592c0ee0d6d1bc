package com.syronix.arc.log;

import android.util.Log;

/**
 * Debug lines of the log archive and its users, to the platform log.
 */
public final class ArcDebugLog {
    private ArcDebugLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
