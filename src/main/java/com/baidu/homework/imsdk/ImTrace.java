package com.baidu.homework.imsdk;

import android.util.Log;

/** Traces of the long connection's message flow. */
public final class ImTrace {
    private ImTrace() {
    }

    public static final class ImLogHub {
        private ImLogHub() {
        }

        public static final class ImTraceLogger {
            private static final String TAG = "ImTrace";

            private ImTraceLogger() {
            }

            /** A message that came in over the long connection. */
            public static void traceScs(String message) {
                Log.d(TAG, String.valueOf(message));
            }
        }
    }
}
