package com.dradenor.yike.dot;

import android.util.Log;

/**
 * 打点相关的详细日志（verbose 级别）。
 */
public class DotLog {
    private DotLog() {
    }

    public static void v(String tag, String message) {
        Log.v(tag, message == null ? "" : message);
    }
}
