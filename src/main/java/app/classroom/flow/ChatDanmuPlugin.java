package app.classroom.flow;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.flow.StepInfo;

import java.lang.ref.WeakReference;

/**
 * Hands the live-class entry chain on from one step to the next: after the pre-enter request
 * comes the update check (with the in-class switches), then the low-end device check, which opens
 * the room.
 */
public class ChatDanmuPlugin {

    static void onPreEnterDone(StepInfo stepInfo, WeakReference<Activity> activityRef) {
        StepLauncher.launchResourcePrep(stepInfo, activityRef);
    }

    static void onUpgradeChecked(StepInfo stepInfo, WeakReference<Activity> activityRef) {
        StepLauncher.launchDeviceCheck(stepInfo, activityRef);
    }
}
