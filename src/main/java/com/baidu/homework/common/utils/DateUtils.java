package com.baidu.homework.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Server-time estimate and date formatting. */
public class DateUtils {
    /** Server time minus this device's time, from the last Date header the server sent. */
    private static volatile long serverOffset;

    /** Takes the server's time (millis) so that getApproximateServerTimeMillis follows it. */
    public static void setServerDate(long serverMillis) {
        serverOffset = serverMillis - System.currentTimeMillis();
    }

    public static long getApproximateServerTimeMillis() {
        return System.currentTimeMillis() + serverOffset;
    }

    public static Date getApproximateServerTime() {
        return new Date(getApproximateServerTimeMillis());
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Two digits for a time unit: 5 gives "05", 12 gives "12". */
    public static String unitFormat(int value) {
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }

    /** "yyyy-MM-dd HH:mm" of the given millis. */
    public static String revertToDateHourMinute(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
