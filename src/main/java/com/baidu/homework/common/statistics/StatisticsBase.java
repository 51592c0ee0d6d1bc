package com.baidu.homework.common.statistics;

import android.content.Context;

/**
 * The app's statistics entry: events go to the IStatisticsProxy that the start hands to init;
 * before init they are dropped.
 */
public class StatisticsBase {
    private static IStatisticsProxy proxy;

    public static void init(Context context, IStatisticsProxy statisticsProxy) {
        proxy = statisticsProxy;
    }

    public static void onNlogStatEvent(String key) {
        if (proxy != null) {
            proxy.onNlogStatEvent(key);
        }
    }

    public static void onNlogStatEvent(String key, String value) {
        if (proxy != null) {
            proxy.onNlogStatEvent(key, value);
        }
    }

    /** vars are name, value, name, value, ... */
    public static void onNlogStatEvent(String key, String... vars) {
        if (proxy != null) {
            proxy.onNlogStatEvent(key, vars);
        }
    }

    /** An event sent for a sample of percent in a hundred calls (always at 100); vars as above. */
    public static void onNlogStatEvent(String key, int percent, String... vars) {
        if (percent >= 100 || java.util.concurrent.ThreadLocalRandom.current().nextInt(100) < percent) {
            onNlogStatEvent(key, vars);
        }
    }

    /** A click event: sent like any other event under its name. */
    public static void onNlogClkEvent(String key) {
        onNlogStatEvent(key);
    }

    public static boolean enablePerformanceLog() {
        return proxy != null && proxy.enablePerformanceLog();
    }
}
