package com.dradenor.yike.mvp.util.deviceperformance;

import android.app.ActivityManager;
import android.content.Context;

import app.prefs3.KvStore;

/**
 * How well the device can run the classroom, from its memory and cores:
 * level 1 plays everything, 0 needs the WebGL check, 2 is low (the user is warned), 3 is not
 * supported. A low device runs the room in fast mode (fewer streams).
 */
public final class MvpDevPerCheckHelper {

    public static final long GB = 1024L * 1024 * 1024;

    /** Set by the room from its config: classmates' streams are not pulled. */
    public static boolean notPullStream;

    private MvpDevPerCheckHelper() {
    }

    /** Total memory in bytes; 0 when it can't be read. */
    public static long getTotalMem(Context context) {
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /** The device's level: 1 good, 0 to be checked, 2 low, 3 not supported. */
    public static int isPlayMvp(Context context) {
        long mem = getTotalMem(context);
        int cores = Runtime.getRuntime().availableProcessors();
        if (mem <= 0) {
            return 0;
        }
        if (mem < 2 * GB) {
            return 3;
        }
        if (mem < 3 * GB || cores < 4) {
            return 2;
        }
        if (mem >= 4 * GB && cores >= 8) {
            return 1;
        }
        return 0;
    }

    /** Whether the device is low enough to need fast mode. */
    public static boolean isDevLowPerFastMode(Context context) {
        return isPlayMvp(context) >= 2;
    }

    /** Whether the user chose fast mode for the lesson. */
    public static boolean isFastMode(long lessonId) {
        return KvStore.getBool(MvpDevPerPreference.KEY_FAST_MODE_PREFIX + lessonId);
    }
}
