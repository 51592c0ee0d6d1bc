package com.dradenor.yike.mvp.container.signal.v2.log;

import android.util.Log;

/**
 * Log of the signal recovery and signal trace, under one tag prefix.
 */
public final class RecoverLog {

    public static final String PREFIX = "SignalRecover-";

    private RecoverLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
