/*
 * Tracks when the user leaves this hybrid activity by the home key or by the app going to the
 * background, and reports it to one shared HomeKeyCallback. onCreate registers a non-exported
 * receiver for ACTION_CLOSE_SYSTEM_DIALOGS; its homekey reason sets homeKeyPressed and calls
 * onTestHomeKey, and onDestroy unregisters it. onResume and onPause toggle setIntesting on the
 * callback. onStop calls onTestHomeKey when the app is no longer in the foreground and no home key
 * was seen since the last resume, so one exit is reported once.
 */
package com.baidu.homework.activity.live.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.baidu.homework.livecommon.util.ActivityHelper;
import com.syronix.common.logger.LogcatHelper;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.app.ApplicationService;

import java.lang.ref.WeakReference;

import logging.Logger;

/**
 * 专门处理home奖的逻辑
 */
public class ProcessLiveCacheHybridActivity extends LiveCacheHybridActivity {

    private static Logger logger = new Logger("ClassPractice", true);
    /**
     * Static and weak: it is shared by all instances and overwritten by each registration. It
     * stops delivering once the callback is no longer strongly held elsewhere.
     */
    private static WeakReference<HomeKeyCallback> listener;

    private boolean homeKeyPressed = false;

    private HomeKeyBroadcastReceiver homeKeyReceiver;

    public static class HomeKeyBroadcastReceiver extends BroadcastReceiver {

        /**
         * Held weakly so the registration does not keep a destroyed activity alive; onReceive
         * returns when the activity is gone or finishing.
         */
        WeakReference<Activity> activityRef;

        public HomeKeyBroadcastReceiver(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            handleCloseSystemDialog(activity, intent);
        }

        private void handleCloseSystemDialog(Activity activity, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.isEmpty(reason)) {
                    return;
                }
                // Only the homekey and recentapps reasons are acted on; an empty or other reason
                // is ignored.
                if (reason.equals("homekey")) {
                    ((ProcessLiveCacheHybridActivity) activity).onHomeKeyEnent();
                } else if (reason.equals("recentapps")) {
                    ((ProcessLiveCacheHybridActivity) activity).onLongHomeKeyEvent();
                }
            }
        }
    }

    private void registerHomeKeyReceiver(Activity activity) {
        // Guards against registering a second receiver for the same activity.
        if (homeKeyReceiver != null) {
            return;
        }

        try {
            homeKeyReceiver = new HomeKeyBroadcastReceiver(activity);
            IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerListener(activity, homeKeyReceiver, homeFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerListener(Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver != null && activity != null && filter != null) {
            // Logged only when all three arguments are non-null; registration is still attempted
            // otherwise, and any exception is logged.
            LogcatHelper.e(activity.getClass().getSimpleName() + ".addListener activity = [" + activity + "], receiver = [" + receiver + "], filter = [" + filter + "]");
        }
        try {
            if (!ActivityHelper.isActivityDestroyed(activity)) {
                // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
                ContextCompat.registerReceiver(activity, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        } catch (Exception e) {
            LogcatHelper.e(e.getMessage(), e);
        }
    }

    private void onHomeKeyEnent() {
        logger.e("onHomeKeyEvent", "点击了Home键");
        homeKeyPressed = true;
        if (listener != null) {
            HomeKeyCallback callback = listener.get();
            if (callback != null) {
                callback.onTestHomeKey();
            }
        }
    }

    private void onLongHomeKeyEvent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHomeKeyReceiver(this);
    }

    public static void removeListener(Activity activity, BroadcastReceiver receiver) {
        if (receiver != null && activity != null) {
            try {
                // unregisterReceiver throws for a receiver that is not registered; the catch logs
                // that instead of crashing.
                activity.unregisterReceiver(receiver);
                LogcatHelper.e(activity.getClass().getSimpleName() + "removeListener activity = [" + activity + "], receiver = [" + receiver + "]");
            } catch (Exception e) {
                LogcatHelper.e(e.getMessage(), e);
            }

        }
    }

    public static class HomeKeyListenerRegistry {
        public static void register(HomeKeyCallback callback) {
            listener = new WeakReference<>(callback);
        }
    }

    public interface HomeKeyCallback {
        void onTestHomeKey();

        void setIntesting(boolean isOnresume);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeKeyReceiver != null) {
            try {
                removeListener(this, homeKeyReceiver);
                // Clearing the field lets registerHomeKeyReceiver create a fresh receiver if
                // called again.
                homeKeyReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.e("onPause", "onPause");
        if (listener != null) {
            HomeKeyCallback callback = listener.get();
            if (callback != null) {
                callback.setIntesting(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Reset before super.onResume so each visible period starts without a recorded home key
        // press.
        homeKeyPressed = false;
        super.onResume();
        logger.e("onResume", "onResume");
        if (listener != null) {
            HomeKeyCallback callback = listener.get();
            if (callback != null) {
                callback.setIntesting(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // ishome stays true while ApplicationService reports the app in the foreground; only a
        // background stop goes on to the check below.
        boolean ishome = true;
        if (!ServiceProvider.get(ApplicationService.class).isAppInForground()) {
            logger.e("onstop", "当前页面不在前台了，需要做停留处理");
            ishome = false;
        }
        if (listener != null && !ishome) {
            // Skipped when the receiver already reported the home key, so the callback is not
            // called twice for one exit.
            if (!homeKeyPressed) {
                logger.e("onstop", "非home键的onstop处理");
                HomeKeyCallback callback = listener.get();
                if (callback != null) {
                    callback.onTestHomeKey();
                }
            }
        }
    }
}
