package com.dradenor.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the state of every activity of the process and derives the application's state from
 * them, telling the registered listeners when it changes.
 */
public final class ApplicationStatus {

    /** At least one activity is resumed. */
    public static final int HAS_RUNNING_ACTIVITIES = 1;
    /** No activity is resumed, but at least one is paused (still visible). */
    public static final int HAS_PAUSED_ACTIVITIES = 2;
    /** All activities are stopped. */
    public static final int HAS_STOPPED_ACTIVITIES = 3;
    /** No activity is alive. */
    public static final int HAS_DESTROYED_ACTIVITIES = 4;

    private static final int CREATED = 1;
    private static final int STARTED = 2;
    private static final int RESUMED = 3;
    private static final int PAUSED = 4;
    private static final int STOPPED = 5;

    public interface ApplicationStateListener {
        void onApplicationStateChange(int newState);
    }

    private static final Map<Activity, Integer> activityStates = new HashMap<>();
    private static final CopyOnWriteArrayList<ApplicationStateListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile boolean initialized;
    private static int applicationState = HAS_DESTROYED_ACTIVITIES;

    private ApplicationStatus() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void initialize(Application application) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                onStateChange(activity, CREATED);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                onStateChange(activity, STARTED);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                onStateChange(activity, RESUMED);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                onStateChange(activity, PAUSED);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                onStateChange(activity, STOPPED);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                onStateChange(activity, 0);
            }
        });
    }

    public static void registerApplicationStateListener(ApplicationStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private static void onStateChange(Activity activity, int state) {
        int oldState;
        int newState;
        synchronized (ApplicationStatus.class) {
            if (state == 0) {
                activityStates.remove(activity);
            } else {
                activityStates.put(activity, state);
            }
            oldState = applicationState;
            newState = determineApplicationState();
            applicationState = newState;
        }
        if (oldState != newState) {
            for (ApplicationStateListener listener : listeners) {
                listener.onApplicationStateChange(newState);
            }
        }
    }

    private static int determineApplicationState() {
        boolean hasPaused = false;
        boolean hasStopped = false;
        for (int state : activityStates.values()) {
            if (state == RESUMED) {
                return HAS_RUNNING_ACTIVITIES;
            } else if (state == PAUSED || state == STARTED) {
                hasPaused = true;
            } else {
                hasStopped = true;
            }
        }
        if (hasPaused) {
            return HAS_PAUSED_ACTIVITIES;
        }
        if (hasStopped) {
            return HAS_STOPPED_ACTIVITIES;
        }
        return HAS_DESTROYED_ACTIVITIES;
    }
}
