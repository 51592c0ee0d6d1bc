/*
 * Singleton that owns the live-class signalling connection. startLcs stores the session config and
 * connects through RustLcsStrategy, passing a listener that sends message batches to the inherited
 * receiveRawMessages and records route changes in changedIdc. isFiltered runs a model through
 * SignalManager, passing the room id and that route flag as extra parameters. The other methods
 * switch SignalManager, the InterceptorChain and the Rust channel on or off. release, which also
 * runs when the lifecycle owner is destroyed, resets all of these shared objects.
 */
package com.syronix.airclass.live.plugin.lcs.dispatcher;

import logging.Logger2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.baidu.homework.imsdk.v2.LcsFullListener;

import interceptor.Interceptor;
import interceptor.InterceptorChain;

import lcs.model.LcsModel;

import logging.ILogger;

import app.live.signal.LiveSessionConfig;
import app.live.signal.MessageListener;
import app.live.signal.RustLcsStrategy;

import signalcore.SignalManager;

import signalqueue.DelayedSignalQueue;

public final class SignalMessageDispatcher extends RealSignalMessageDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final ILogger logger = Logger2.INSTANCE;

    /**
     * Reading InstanceHolder.INSTANCE while this class is statically initialised builds the single
     * instance, because the constructor is private.
     */
    private static SignalMessageDispatcher INSTANCE = InstanceHolder.INSTANCE;

    private LiveSessionConfig lcsConfig;

    /**
     * Holds the last route-change flag from the connection; release resets it to false, and it is
     * sent to the filter as isChangedIdc.
     */
    private boolean changedIdc = false;

    /**
     * startLcs hands this listener to RustLcsStrategy.lcsConnect, so these callbacks run for the
     * connection started there.
     */
    private MessageListener signalCallback = new MessageListener() {

        @Override
        public void onMessages(List<String> declare) {
            if (PatchProxy.proxy(new Object[]{declare}, this, changeQuickRedirect, false, 19912, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            Logger2.log("Signal-Dispatcher", "LcsSignalMessageCallback.");
            receiveRawMessages(declare, 1);
        }

        @Override
        public void onRouteChanged(boolean isChangedIdc) {
            if (PatchProxy.proxy(new Object[]{new Byte(isChangedIdc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19913, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            changedIdc = isChangedIdc;
        }

    };

    /**
     * One map is reused across isFiltered calls. Both keys are overwritten before each filter
     * call, so SignalManager.filter sees the same map object holding the latest values; release
     * empties it.
     */
    private Map<String, Object> extraParams = new HashMap<>(4);

    public static SignalMessageDispatcher getInstance() {
        return INSTANCE;
    }

    public SignalMessageDispatcher toggleTravelLogging(boolean enabled) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19897, new Class[]{boolean.class}, SignalMessageDispatcher.class);
        if (result.isSupported) {
            return (SignalMessageDispatcher) result.result;
        }
        // The chain comes from InterceptorChain.getInstance(), the same object that addListener
        // and release use, so this switch affects their interceptors too.
        if (enabled) {
            InterceptorChain.getInstance().self();
        } else {
            InterceptorChain.getInstance().clearInterceptors();
        }
        return this;
    }

    public void setRustEnabled(boolean isEnabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19900, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RustLcsStrategy.INSTANCE.enableOrderedMessageChannel(isEnabled);
    }

    public void setRustTimeout(long resetInterval) {
        if (PatchProxy.proxy(new Object[]{resetInterval}, this, changeQuickRedirect, false, 19901, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // resetInterval is passed on as is; no unit or range is checked here.
        RustLcsStrategy.INSTANCE.flushOrderedMessagePackId(resetInterval);
    }

    public SignalMessageDispatcher addListener(Interceptor listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 19898, new Class[]{Interceptor.class}, SignalMessageDispatcher.class);
        if (result.isSupported) {
            return (SignalMessageDispatcher) result.result;
        }
        InterceptorChain.getInstance().addInterceptor(listener);
        return this;
    }

    public void startLcs(@NonNull LiveSessionConfig lcsConfig) {
        if (PatchProxy.proxy(new Object[]{lcsConfig}, this, changeQuickRedirect, false, 19902, new Class[]{LiveSessionConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before connecting because isFiltered reads liveRoomId from it. Calling isFiltered
        // before any startLcs fails with a NullPointerException on this field.
        this.lcsConfig = lcsConfig;
        Logger2.log("Signal-Dispatcher", "startLcs : " + this.lcsConfig.toJsonString());
        // Course and lesson ids are set through the inherited withIds before the connection is
        // opened below.
        withIds(lcsConfig.courseId, lcsConfig.lessonId);

        RustLcsStrategy rustLcsStrategy = RustLcsStrategy.INSTANCE;

        Logger2.log("Signal-Dispatcher", "startTravel 是否使用Rust长连接isNewLcs:" + rustLcsStrategy.getConnectionDescription());

        rustLcsStrategy.lcsConnect(lcsConfig, signalCallback);
    }

    public SignalMessageDispatcher setTravelEnabled(boolean isEnabled) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19895, new Class[]{Boolean.TYPE}, SignalMessageDispatcher.class);
        if (result.isSupported) {
            return (SignalMessageDispatcher) result.result;
        }
        if (isEnabled) {
            SignalManager.getInstance().enable();
        } else {
            SignalManager.getInstance().disable();
        }
        return this;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 19905, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Base teardown runs first, then release, which itself calls super.release before
        // resetting this class's own state.
        super.onDestroy(owner);
        release();
    }

    public void reportEvent(int type, boolean shouldAdd, String data) {
        if (PatchProxy.proxy(new Object[]{type, new Byte(shouldAdd ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, 19904, new Class[]{int.class, boolean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        DelayedSignalQueue.getInstance().report(type, shouldAdd, data);
    }

    public SignalMessageDispatcher registerCallback(LcsFullListener callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 19899, new Class[]{LcsFullListener.class}, SignalMessageDispatcher.class);
        if (result.isSupported) {
            return (SignalMessageDispatcher) result.result;
        }
        // The callback is stored in the Rust strategy, not in this dispatcher, and is chained by
        // returning this.
        RustLcsStrategy.INSTANCE.setOrderedMessageCallback(callback);
        return this;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19906, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Order: base state first, then the route flag and filter params, then SignalManager, the
        // interceptor chain, the delayed queue and the Rust connection; lcsConfig is kept.
        super.release();
        changedIdc = false;
        extraParams.clear();
        SignalManager.getInstance().disable();
        InterceptorChain.getInstance().clearInterceptors();
        DelayedSignalQueue.getInstance().clear();
        RustLcsStrategy.INSTANCE.release();
    }

    @Override
    public boolean isFiltered(LcsModel task) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 19903, new Class[]{LcsModel.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Example: after startLcs with liveRoomId 1001 and a route change to true, filter receives
        // room_id=1001 and isChangedIdc=true, and its result is returned unchanged.
        extraParams.put("room_id", lcsConfig.liveRoomId);
        extraParams.put("isChangedIdc", changedIdc);
        return SignalManager.getInstance().filter(task, extraParams);
    }

    private SignalMessageDispatcher() {
        setReady(true);
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static SignalMessageDispatcher INSTANCE = new SignalMessageDispatcher();
    }

}
