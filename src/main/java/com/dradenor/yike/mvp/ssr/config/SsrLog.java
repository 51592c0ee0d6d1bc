package com.dradenor.yike.mvp.ssr.config;

import logging.Logger2;

/**
 * 自习室业务日志。
 */
public class SsrLog {
    private static final Logger2 L = new Logger2("Ssr", true);

    private SsrLog() {
    }

    public static void d(String tag, String message) {
        L.d(tag, message);
    }

    public static void e(String tag, String message) {
        L.e(tag, message);
    }
}
