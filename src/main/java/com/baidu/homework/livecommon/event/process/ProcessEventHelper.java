package com.baidu.homework.livecommon.event.process;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

import app.config2.LiveCommonHelper;

/** Decides whether a live-process stat event is handed to the main process. */
public final class ProcessEventHelper {

    private ProcessEventHelper() {
    }

    /** Whether the app's main process (named as the package) is running. */
    public static boolean isMainProcessReady() {
        Application app;
        try {
            app = LiveCommonHelper.getApplication();
        } catch (RuntimeException e) {
            return false;
        }
        return isProcessRunning(app, app == null ? null : app.getPackageName());
    }

    static boolean isProcessRunning(Context context, String processName) {
        if (context == null || processName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (processName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /** Only the events listed in ProcessEvents go through the main process. */
    public static boolean shouldStatInMain(String eventName) {
        return eventName != null && ProcessEvents.NAMES.contains(eventName);
    }
}
