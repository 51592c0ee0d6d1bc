package com.dradenor.yike.mvp.util;

import java.util.Locale;

/**
 * Lesson time formatting.
 */
public final class LessonUtils {

    private LessonUtils() {
    }

    /** Seconds as "mm:ss", or "hh:mm:ss" from one hour on; negative values count as 0. */
    public static String SecondToTime(long seconds) {
        long s = Math.max(0, seconds);
        long hours = s / 3600;
        long minutes = (s % 3600) / 60;
        long secs = s % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
