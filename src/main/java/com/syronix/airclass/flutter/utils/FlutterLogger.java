package com.syronix.airclass.flutter.utils;

import android.util.Log;

import com.syronix.arc.gate.Arc;

/**
 * The Flutter host's log: lines go to the platform log and to the "hall" log archive.
 */
public final class FlutterLogger {
    public static final Logger logger = new Logger();

    private FlutterLogger() {
    }

    public static void log(String tag, Object content) {
        logger.i(tag, String.valueOf(content));
    }

    public static void logInfo(String tag, String content) {
        logger.i(tag, content);
    }

    public static void info(String tag, String content) {
        logger.i(tag, content);
    }

    public static void warn(String tag, String content) {
        logger.w(tag, content);
    }

    public static void error(String tag, Throwable error) {
        logger.e(tag, Log.getStackTraceString(error));
    }

    /**
     * Writes each line at its level.
     */
    public static final class Logger {
        public void i(String tag, String content) {
            write(2, tag, content);
            Log.i("Flutter", tag + " " + content);
        }

        public void w(String tag, String content) {
            write(3, tag, content);
            Log.w("Flutter", tag + " " + content);
        }

        public void e(String tag, String content) {
            write(4, tag, content);
            Log.e("Flutter", tag + " " + content);
        }

        private void write(int level, String tag, String content) {
            Arc.writeLogWithType("hall", level, "Flutter_" + tag, String.valueOf(content), "", "", "");
        }
    }
}
