package com.baidu.homework.imsdk;

import android.util.Log;

/**
 * The app's plain log, as the long-connection, login and pay code call it: AppLogger.e(tag, msg),
 * or log(msg) on the shared instance (reached as Companion or instance).
 */
public final class AppLogger {
    private static final String TAG = "AppLogger";
    public static final AppLogger Companion = new AppLogger();
    public static final AppLogger instance = Companion;

    private AppLogger() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
