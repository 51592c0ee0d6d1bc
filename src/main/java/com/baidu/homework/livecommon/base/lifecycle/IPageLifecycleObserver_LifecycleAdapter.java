/*
 * Turns Lifecycle events into calls on an IPageLifecycleObserver. The lifecycle library calls
 * callMethods for each event. It maps ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP and
 * ON_DESTROY to the receiver method of the same name, passing the owner along, and makes no call
 * for anything else.
 */
package com.baidu.homework.livecommon.base.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IPageLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {

    /**
     * The observer that every handled event is forwarded to; set once by the constructor.
     */
    final IPageLifecycleObserver mReceiver;

    IPageLifecycleObserver_LifecycleAdapter(IPageLifecycleObserver receiver) {
        mReceiver = receiver;
    }

    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        if (PatchProxy.proxy(new Object[]{owner, event, new Byte(onAny ? (byte) 1 : (byte) 0), logger}, this, changeQuickRedirect, false, 12394, new Class[]{LifecycleOwner.class, Lifecycle.Event.class, Boolean.TYPE, MethodCallsLogger.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no logger each matching event is delivered; with one, the receiver method runs only
        // if approveCall returns true for its name.
        boolean hasLogger = logger != null;
        // Calls flagged onAny return here, so only the specific-event call reaches the receiver.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 2)) {
                mReceiver.onCreate(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 2)) {
                mReceiver.onStart(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 2)) {
                mReceiver.onResume(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 2)) {
                mReceiver.onPause(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 2)) {
                mReceiver.onStop(owner);
            }
            return;
        }
        // ON_DESTROY is the last handled event; any other event value matches no branch and the
        // method returns without a call.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 2)) {
                mReceiver.onDestroy(owner);
            }
            return;
        }
    }
}
