package com.baidu.homework.livecommon.base;

import android.app.Activity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A room plugin that follows its activity's lifecycle: when the activity is a LifecycleOwner the
 * plugin observes it (onResume, onPause, onDestroy, ... with the owner) and stops observing on
 * destroy.
 */
public class PluginPresenterV2<T extends Activity> implements DefaultLifecycleObserver {
    protected T activity;

    public PluginPresenterV2(T activity) {
        this.activity = activity;
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }
}
