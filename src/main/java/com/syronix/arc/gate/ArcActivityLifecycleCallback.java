package com.syronix.arc.gate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Sends the logs to the cloud when the app goes to the background, if background upload is on.
 */
public class ArcActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private static final String[] TYPES = {"hall", "room", "rtc"};
    private int started;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
        if (started == 0 && Arc.isBackgroudUpload()) {
            for (String type : TYPES) {
                Arc.logWannaToCloudWithType(type);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
