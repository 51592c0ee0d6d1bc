package com.dradenor.yike.mvp.plugin.permission.util;

import logging.ComponentLogger;

/** The permission page's log. */
public final class LogCat {
    private static final String TAG = "PermissionCheck";

    private LogCat() {
    }

    public static void e(String message) {
        ComponentLogger.log(TAG, message);
    }
}
