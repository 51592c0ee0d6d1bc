package com.baidu.homework.router;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syronix.dialogs.WaitingDialog;

/**
 * Shows a waiting dialog over an activity and watches that activity: when it is destroyed the
 * dialog is dismissed with it, so its window does not leak.
 */
public final class RouterServiceLeaksMonitor {
    private RouterServiceLeaksMonitor() {
    }

    /** The dialog shown, or null when the activity is finishing. */
    public static WaitingDialog requestDialogAndMonitorActivityHost(final Activity activity, CharSequence message, boolean cancelable) {
        final WaitingDialog dialog = WaitingDialog.showCancelable(activity, message, cancelable);
        if (dialog == null) {
            return null;
        }
        final Application application = activity.getApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity destroyed) {
                    if (destroyed == activity) {
                        application.unregisterActivityLifecycleCallbacks(this);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }
            });
        }
        return dialog;
    }
}
