// Stand-in for the maker's logging library (com.dradenor.log.SLog): writes to Android's log.
package com.dradenor.log;

import android.util.Log;

public final class SLog {

    private SLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
