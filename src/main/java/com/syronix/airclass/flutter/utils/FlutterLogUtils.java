package com.syronix.airclass.flutter.utils;

/**
 * The Flutter host's log, as the stat actions name it.
 */
public final class FlutterLogUtils {
    public static final FlutterLogger.Logger logger = FlutterLogger.logger;

    private FlutterLogUtils() {
    }

    public static void log(String tag, String content) {
        FlutterLogger.log(tag, content);
    }
}
