package com.baidu.homework.livecommon.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity lifecycle callbacks that keep the live activities in creation order and count the
 * started ones: the app is in the foreground while at least one activity is started. Listeners
 * hear onShown when the count leaves 0 and onHidden when it drops back to 0. The application
 * registers one instance (ActivityLifecycleTracker); the state is shared statically.
 */
public class ForegroundUtil implements Application.ActivityLifecycleCallbacks {
    private static final List<Activity> activityList = new CopyOnWriteArrayList<>();
    private static final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private static int startedCount = 0;

    public static boolean isAppInForeground() {
        return startedCount > 0;
    }

    /** The live activities, oldest first; a copy, so callers may iterate while screens change. */
    public static List<Activity> getActivityList() {
        return new ArrayList<>(activityList);
    }

    public static void registerAppForegroundListener(LifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            for (LifecycleListener listener : listeners) {
                listener.onShown();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                for (LifecycleListener listener : listeners) {
                    listener.onHidden();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
    }
}
