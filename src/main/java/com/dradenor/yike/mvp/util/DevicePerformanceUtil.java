package com.dradenor.yike.mvp.util;

import android.os.Build;

import java.util.Locale;

/**
 * Device brands that the performance checks treat apart: learning tablets whose low specs still
 * play the lessons well.
 */
public final class DevicePerformanceUtil {

    private DevicePerformanceUtil() {
    }

    /** A ReadBoy learning tablet. */
    public static boolean isReadBoy() {
        return contains(Build.MANUFACTURER, "readboy") || contains(Build.BRAND, "readboy");
    }

    /** A BBK learning tablet. */
    public static boolean isBBKSupport() {
        return contains(Build.MANUFACTURER, "bbk") || contains(Build.BRAND, "bbk");
    }

    private static boolean contains(String value, String part) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(part);
    }
}
