package com.baidu.homework.common.statistics;

import androidx.fragment.app.Fragment;

/** Where StatisticsBase sends the app's events (the nlog implementation the app hands to init). */
public interface IStatisticsProxy {
    void onNlogStatEvent(String key);

    void onNlogStatEvent(String key, String value);

    void onNlogStatEvent(String key, String... vars);

    void onPause(Fragment page);

    void onResume(Fragment page);

    boolean enablePerformanceLog();
}
