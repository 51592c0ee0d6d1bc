package monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.syronix.airclass.live.progresstrack.request.ProgressSubmitManager;

/**
 * Follows the screen a playback progress is tracked on: when it goes to the background the open
 * range is closed and the ranges are sent at once; when it comes back a new range opens.
 */
public class LifecycleObserver implements Application.ActivityLifecycleCallbacks {
    private final Context screen;
    private final ProgressEventListener listener;
    private final ProgressSubmitManager submitter;

    public LifecycleObserver(Context screen, ProgressEventListener listener, ProgressSubmitManager submitter) {
        this.screen = screen;
        this.listener = listener;
        this.submitter = submitter;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == screen) {
            listener.recordCurrent();
            if (submitter != null) {
                submitter.submitNow();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == screen) {
            listener.restartAtCurrent();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
