package com.baidu.homework.common.statistics;

/** Events of the common screens; they go out through StatisticsBase. */
public class CommonStatistics {
    public static void onNlogStatEvent(String key) {
        StatisticsBase.onNlogStatEvent(key);
    }
}
