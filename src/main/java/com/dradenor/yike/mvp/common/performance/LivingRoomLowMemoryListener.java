package com.dradenor.yike.mvp.common.performance;

import android.content.ComponentCallbacks2;
import android.content.Context;

import app.stat.StatEvent;
import app.stat.StatReporter;

/**
 * 教室内系统内存紧张：到了「运行中内存低」及更严重的级别时上报一次，带上级别。
 */
public class LivingRoomLowMemoryListener {
    static final StatEvent EVENT_LOW_MEMORY = new StatEvent("教室内存紧张", "LIVE_LOW_MEMORY", StatReporter.mvpModuleName);

    private LivingRoomLowMemoryListener() {
    }

    /** True when the level was reported. */
    public static boolean onTrimMemory(Context context, int level) {
        if (level < ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW || level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            return false;
        }
        StatReporter.track(EVENT_LOW_MEMORY, "level", String.valueOf(level));
        return true;
    }
}
