package com.baidu.homework.livecommon.baseroom.flow.step;

import android.app.Activity;

import com.dradenor.base.Callback;
import com.dradenor.yike.mvp.util.DeviceChecker;

import logging.Logger2;

/**
 * The entry steps' device check: a device with too little memory, too few cores or too old a
 * system cannot enter the room (the callback gets false); any other device passes (true).
 */
public class DeviceCheckImpl {
    private static final Logger2 L = new Logger2("DeviceCheckImpl", true);

    public static void runCheckDeviceStep(Activity activity, long courseId, long lessonId, Callback<Boolean> callback) {
        DeviceChecker.init((int) lessonId, (int) courseId);
        boolean passed = activity != null && !DeviceChecker.isNotRecommendedSupportDevice(activity);
        L.e("runCheckDeviceStep", "courseId = " + courseId + ", lessonId = " + lessonId + ", passed = " + passed);
        if (callback != null) {
            callback.onResult(passed);
        }
    }
}
