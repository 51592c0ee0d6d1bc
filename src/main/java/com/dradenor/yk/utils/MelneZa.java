package com.dradenor.yk.utils;

import android.util.Log;

/**
 * Log of the homework features, written to the Android log.
 */
public final class MelneZa {

    private MelneZa() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
