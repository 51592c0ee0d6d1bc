package com.baidu.homework.livecommon.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time formatting for logs. */
public final class TimeUtil {
    public static final String LOG_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private TimeUtil() {
    }

    /** Epoch millis as "yyyy-MM-dd HH:mm:ss.SSS" in the phone's time zone. */
    public static String formatTime(long millis) {
        return formatTime(millis, LOG_PATTERN);
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
