package com.baidu.homework.livecommon.util;

/**
 * Reads a video length as the server writes it: plain seconds ("2400") or clock text
 * ("40:00", "1:05:30"). Empty or unreadable text is 0.
 */
public class InitConfig {

    public static long getVideoLengthSeconds(String length) {
        if (length == null || length.trim().isEmpty()) {
            return 0;
        }
        long seconds = 0;
        try {
            for (String part : length.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return Math.max(0, seconds);
    }
}
