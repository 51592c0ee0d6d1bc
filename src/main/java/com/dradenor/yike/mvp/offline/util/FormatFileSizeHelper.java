package com.dradenor.yike.mvp.offline.util;

import java.util.Locale;

/**
 * 文件大小的显示：字节数按 1024 进位为 B、K、M、G，保留一位小数（整数时不带小数）。
 */
public class FormatFileSizeHelper {
    private static final String[] UNITS = {"B", "K", "M", "G", "T"};

    private FormatFileSizeHelper() {
    }

    public static String format(long bytes) {
        if (bytes <= 0) {
            return "0B";
        }
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        if (value == Math.floor(value)) {
            return String.format(Locale.US, "%d%s", (long) value, UNITS[unit]);
        }
        return String.format(Locale.US, "%.1f%s", value, UNITS[unit]);
    }
}
