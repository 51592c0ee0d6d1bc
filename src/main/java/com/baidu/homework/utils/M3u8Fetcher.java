package com.baidu.homework.utils;

/** Writes to the app's log (AppLogger). */
public final class M3u8Fetcher {
    private M3u8Fetcher() {
    }

    public static void info(String tag, String msg) {
        AppLogger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        AppLogger.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        AppLogger.error(tag, msg);
    }
}
