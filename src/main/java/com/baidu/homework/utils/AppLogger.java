package com.baidu.homework.utils;

import android.util.Log;

/** The app's log of the home screens and tools: each line with its tag and level. */
public final class AppLogger {
    private AppLogger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
