/*
 * Base lifecycle observer that logs each of the six main lifecycle events under a per-instance
 * tag, after passing the event to PageLifecycleObserver. Each handler first offers the call to the
 * hot-patch redirect and returns early when a patch takes it, so neither the parent call nor the
 * log line runs then. The generated adapter in this package routes owner events to these handlers,
 * and AbsComponentService builds its teardown on onDestroy.
 */
package com.baidu.homework.livecommon.baseroom.component.lifecycle;

import androidx.annotation.CallSuper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.homework.livecommon.lifecycle.PageLifecycleObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import logging.ComponentLogger;

public class ComponentLifecycleObserver extends PageLifecycleObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built from the runtime class, so a subclass named FooService logs as
     * "ComponentLifecycleObserver [FooService]" rather than under this base class's name.
     */
    private final String tag = "ComponentLifecycleObserver [" + this.getClass().getSimpleName() + "]";

    public ComponentLifecycleObserver() {
    }

    /**
     * Overrides must call super so the parent handling and the log line still run; the same rule
     * holds for the five handlers below.
     */
    @CallSuper
    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    @Override
    public void onCreate(LifecycleOwner owner) {
        // When changeQuickRedirect is set and reports support for this method, the patched code
        // replaces the whole body.
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12486, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(owner);
        ComponentLogger.log(tag, "onCreate");
    }

    @CallSuper
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    @Override
    public void onStart(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12487, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStart(owner);
        ComponentLogger.log(tag, "onStart");
    }

    @CallSuper
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12488, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        ComponentLogger.log(tag, "onResume");
    }

    @CallSuper
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    @Override
    public void onPause(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12489, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause(owner);
        ComponentLogger.log(tag, "onPause");
    }

    @CallSuper
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12490, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        ComponentLogger.log(tag, "onStop");
    }

    @CallSuper
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12491, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        ComponentLogger.log(tag, "onDestroy");
    }
}
