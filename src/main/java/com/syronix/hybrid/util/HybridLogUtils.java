package com.syronix.hybrid.util;

import android.util.Log;

/**
 * Error lines of the hybrid pages.
 */
public final class HybridLogUtils {
    private static final String TAG = "Hybrid";

    private HybridLogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
