package com.syronix.hybrid.util;

import android.util.Log;

/**
 * The hybrid pages' logger, with format arguments.
 */
public final class HyLogUtils {
    public static final Logger logger = new Logger("HybridStat");

    private HyLogUtils() {
    }

    public static final class Logger {
        private final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public void i(String format, Object... args) {
            Log.i(tag, args == null || args.length == 0 ? format : String.format(format, args));
        }
    }
}
