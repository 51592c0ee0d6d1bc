package com.syronix.hybrid.util;

import android.util.Log;

import com.baidu.homework.base.AppInitializer;

/**
 * Reports a setup fault: it throws in QA and debug builds and is only logged in others.
 */
public final class ThrowableUtil {
    private ThrowableUtil() {
    }

    public static void checkThrowOnQaOrDebug(String message) {
        if (AppInitializer.isQaOrDebug()) {
            throw new IllegalStateException(message);
        }
        Log.w("Hybrid", message);
    }
}
