/*
 * Base for presenters whose setup and teardown follow a page's lifecycle. Each constructor
 * registers the instance as an observer on the given activity's or fragment's Lifecycle. From then
 * on, the ON_CREATE callback calls the subclass's init() and ON_DESTROY calls release(), while the
 * other four callbacks only log. Every callback first offers the call to Robust's PatchProxy and
 * skips its own body when that call reports it as handled.
 */
package com.baidu.homework.livecommon.base.lifecycle;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseLifecyclePresenter implements IPageLifecycleObserver {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String tag = "BasePresenter ";

    public BaseLifecyclePresenter(FragmentActivity activity) {
        // Adding an observer brings it up to the owner's current state, so if the activity is
        // already created, onCreate and init() run inside this constructor, before any subclass
        // constructor body has set its fields.
        activity.getLifecycle().addObserver(this);
        Log.e(tag, "挂载在 Activity 上");
    }

    public BaseLifecyclePresenter(Fragment fragment) {
        // The fragment form follows the same rule: init() can run during construction when the
        // fragment is already created.
        fragment.getLifecycle().addObserver(this);
        Log.e(tag, "挂载在 Fragment 上");
    }

    /**
     * Runs from onCreate after the log line; anything set up here is for release() to undo.
     */
    public abstract void init();

    /**
     * Runs from onDestroy, the last lifecycle callback this observer receives.
     */
    public abstract void release();

    @Override
    public void onCreate(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12388, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(tag, "onCreate");
        init();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12389, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(tag, "onStart");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12390, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(tag, "onResume");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12391, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(tag, "onPause");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12392, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(tag, "onStop");
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12393, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(tag, "onDestroy");
        release();
    }
}
