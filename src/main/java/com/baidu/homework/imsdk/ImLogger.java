package com.baidu.homework.imsdk;

import android.util.Log;

/** The long connection's logs. */
public final class ImLogger {
    private ImLogger() {
    }

    /** The message receivers' log. */
    public static final class AppLogger {
        private static final String TAG = "ImLogger";

        private AppLogger() {
        }

        public static void logVerbose(String message) {
            Log.v(TAG, String.valueOf(message));
        }

        public static void logWarning(String message, Throwable error) {
            Log.w(TAG, String.valueOf(message), error);
        }
    }
}
