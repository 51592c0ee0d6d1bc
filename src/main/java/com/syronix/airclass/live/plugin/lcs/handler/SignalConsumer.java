/*
 * Base class for consumers of single signalling messages. register and unregister add or remove
 * this object at the SignalMessageDispatcher singleton, and release unregisters it. The final
 * onReceive drops null, intercepted or already-consumed models, then marks the model consumed and
 * keeps it for getMessageModel. It then parses the model's data as JSON and calls consumeMessage.
 * shouldDelayV2 lets configIgnoreShouldDelayLogic override the subclass's shouldDelay answer.
 */
package com.syronix.airclass.live.plugin.lcs.handler;

import androidx.annotation.CallSuper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import lcs.model.LcsModel;

import logging.ILogger;

import logging.Logger2;

import signalcore.ConsumerLog;

public abstract class SignalConsumer implements SignalReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected static ILogger L = Logger2.INSTANCE;

    /**
     * Set in onReceive before consumeMessage runs, so a subclass can read the current model
     * through getMessageModel; afterwards it still holds the last model.
     */
    protected LcsModel lcsModel;

    private boolean ignoreAllSignalDelay = false;

    public abstract int[] getRegisterCode();

    public abstract void consumeMessage(int signNo, JSONObject data);

    /**
     * 消息拦截回调，返回 true 时该条消息不再由本消费者消费
     */
    public boolean onIntercept(LcsModel lcsModel, int signNo) {
        return false;
    }

    public boolean isUseSignalRangeMatchMode() {
        return false;
    }

    public void configIgnoreShouldDelayLogic(boolean ignoreAllSignalDelay) {
        this.ignoreAllSignalDelay = ignoreAllSignalDelay;
    }

    public boolean shouldDelay(int signNo) {
        return false;
    }

    public LcsModel getMessageModel() {
        return lcsModel;
    }


    /**
     * Final, so no subclass can bypass the null, interception and repeat checks.
     */
    @Override
    public final void onReceive(LcsModel lcsModel, int signNo) {
        if (PatchProxy.proxy(new Object[]{lcsModel, signNo}, this, changeQuickRedirect, false, 19935, new Class[]{LcsModel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (lcsModel == null) {
            return;
        }
        // Interception is checked before the consumed check, so an intercepted model is not marked
        // consumed by this consumer.
        if (onIntercept(lcsModel, signNo)) {
            ConsumerLog.log(lcsModel, "Consumer-onReceive", "收到信令消息【已被容器拦截处理，return】: sign_no = " + lcsModel.sigNo + " , packageId = " + lcsModel.sigId);
            return;
        }
        // 已被本消费者消费过的信令不再重复消费
        if (lcsModel.isConsumed(this)) {
            ConsumerLog.log(lcsModel, "Consumer-onReceive", "收到信令消息【该信令已被消费过，故不再消费，return】: sign_no = " + lcsModel.sigNo);
            return;
        }
        this.lcsModel = lcsModel.consume(this);
        ConsumerLog.log(lcsModel, "Consumer-onReceive", "收到信令消息【开始消费】: sign_no = " + lcsModel.sigNo + " from=[" + lcsModel.version + "] -> 我消费次数： " + lcsModel.getConsumeCount(this));
        try {
            // The signNo argument, not lcsModel.sigNo, is passed on. Data that is not a JSON
            // object still reaches consumeMessage as an empty object, so subclasses must cope with
            // missing keys.
            JSONObject dataJson = new JSONObject(lcsModel.data);
            consumeMessage(signNo, dataJson);
        } catch (JSONException e) {
            L.d("Consumer-onReceive", "接收信令异常: " + e.toString());
            consumeMessage(signNo, new JSONObject());
        }
    }

    public final boolean shouldDelayV2(int signNo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signNo}, this, changeQuickRedirect, false, 19934, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 信令是否使用延期处理逻辑
        if (ignoreAllSignalDelay) {
            return false;
        }
        return shouldDelay(signNo);
    }

    public void register() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19936, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SignalMessageDispatcher.getInstance().registerSignalConsumer(this);
    }

    /**
     * Subclasses that override release must call this, or the consumer stays registered with the
     * dispatcher.
     */
    @CallSuper
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19938, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        unregister();
    }

    public void unregister() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19937, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SignalMessageDispatcher.getInstance().unregisterSignalConsumer(this);
    }
}
