package com.baidu.homework.common.utils;

/** Number parsing that gives 0 for text that is no number. */
public class SafeNumberUtils {
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
