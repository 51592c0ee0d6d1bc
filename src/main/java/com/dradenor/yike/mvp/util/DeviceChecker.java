package com.dradenor.yike.mvp.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * Checks whether the device is good enough for the classroom's heavier features. The lesson that
 * is being entered is kept between init and release for the checks' logs.
 */
public final class DeviceChecker {

    /** Below this memory (bytes) a device is not recommended. */
    public static final long MIN_RECOMMENDED_MEMORY = 3L * 1024 * 1024 * 1024;
    /** Below this many cores a device is not recommended. */
    public static final int MIN_RECOMMENDED_CORES = 4;

    private static long lessonId;
    private static long courseId;

    private DeviceChecker() {
    }

    public static synchronized void init(long lessonId, long courseId) {
        DeviceChecker.lessonId = lessonId;
        DeviceChecker.courseId = courseId;
    }

    public static synchronized void release() {
        lessonId = 0;
        courseId = 0;
    }

    /** True when the device has too little memory or too few cores. */
    public static boolean isNotRecommendedSupportDevice(Context context) {
        return getTotalMemory(context) < MIN_RECOMMENDED_MEMORY
                || Runtime.getRuntime().availableProcessors() < MIN_RECOMMENDED_CORES
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /** The device's total memory in bytes, or Long.MAX_VALUE when it can't be read. */
    public static long getTotalMemory(Context context) {
        if (context == null) {
            return Long.MAX_VALUE;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return Long.MAX_VALUE;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem > 0 ? info.totalMem : Long.MAX_VALUE;
    }
}
