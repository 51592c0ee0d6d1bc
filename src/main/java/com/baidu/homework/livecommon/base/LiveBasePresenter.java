package com.baidu.homework.livecommon.base;

import android.content.Intent;

/**
 * A presenter bound to a LiveBaseActivity: it registers itself with the activity under its own
 * class (so getPresenter/getPresenters find it) and follows the activity's lifecycle. The
 * lifecycle methods do nothing here; subclasses override what they need.
 */
public class LiveBasePresenter<T extends LiveBaseActivity> implements IPresenter {
    protected T activity;

    public LiveBasePresenter(T activity) {
        this.activity = activity;
        if (activity != null) {
            activity.addPresenter(getClass(), this);
        }
    }

    @Override
    public void init() {
    }

    /** Drops the activity; getActivity answers null from here on. */
    @Override
    public void finish() {
        activity = null;
    }

    @Override
    public T getActivity() {
        return activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
