package com.baidu.homework.livecommon.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-looper Handler that holds its activity weakly and drops messages once the activity is
 * gone or finishing.
 */
public class SafeHandler<T extends Activity> extends Handler {
    private final WeakReference<T> ref;

    public SafeHandler(T activity) {
        super(Looper.getMainLooper());
        this.ref = new WeakReference<>(activity);
    }

    @Override
    public void dispatchMessage(Message msg) {
        T activity = ref.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.dispatchMessage(msg);
    }
}
