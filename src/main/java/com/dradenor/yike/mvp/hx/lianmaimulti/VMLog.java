package com.dradenor.yike.mvp.hx.lianmaimulti;

import logging.Logger2;

/**
 * 视频多人连麦日志。
 */
public class VMLog {
    private static final Logger2 L = new Logger2("VideoMultiLink", true);

    private VMLog() {
    }

    public static void d(String tag, String message) {
        L.d(tag, message);
    }

    public static void e(String tag, String message) {
        L.e(tag, message);
    }
}
