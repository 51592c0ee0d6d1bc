/*
 * Maps Lifecycle events to the matching handler on one ComponentLifecycleObserver, the adapter
 * shape androidx lifecycle uses for observers with @OnLifecycleEvent methods. callMethods checks
 * the hot-patch redirect, ignores ON_ANY dispatches, then calls the single handler for the event.
 */
package com.baidu.homework.livecommon.baseroom.component.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ComponentLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The observer every dispatch goes to; set once in the constructor.
     */
    final ComponentLifecycleObserver observer;

    ComponentLifecycleObserver_LifecycleAdapter(ComponentLifecycleObserver componentLifecycleObserver) {
        this.observer = componentLifecycleObserver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the patch proxy's Object argument array.
        boolean isSupported = PatchProxy.proxy(new Object[]{owner, event, new Byte(onAny ? (byte) 1 : (byte) 0), logger}, this, changeQuickRedirect, false, 12492, new Class[]{LifecycleOwner.class, Lifecycle.Event.class, Boolean.TYPE, MethodCallsLogger.class}, Void.TYPE).isSupported;
        if (isSupported) {
            return;
        }
        // Without a logger, every matching event calls straight through to the observer.
        boolean hasLogger = logger != null;
        // ON_ANY dispatches have no handler on this observer
        if (onAny) {
            return;
        }
        // Events other than these six match no branch and do nothing.
        if (event == Lifecycle.Event.ON_CREATE) {
            // approveCall lets the lifecycle runtime refuse a method it already invoked for this
            // event, so a handler reached through more than one adapter runs only once.
            if (!hasLogger || logger.approveCall("onCreate", 2)) {
                this.observer.onCreate(owner);
            }
        } else if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 2)) {
                this.observer.onStart(owner);
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 2)) {
                this.observer.onResume(owner);
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 2)) {
                this.observer.onPause(owner);
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 2)) {
                this.observer.onStop(owner);
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 2)) {
                this.observer.onDestroy(owner);
            }
        }
    }
}
