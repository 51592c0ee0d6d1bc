/*
 * Base for consumers that take signals as a list. onReceive drops each model that onIntercept
 * claims or that this consumer has already consumed, marks the rest as consumed and passes them,
 * in their original order, to the list form of consumeMessage. The single-message form is sealed
 * as a no-op. register and unregister are emptied, so the dispatcher-registration calls inherited
 * from SignalConsumer do nothing here.
 */
package com.syronix.airclass.live.plugin.lcs.handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import lcs.model.LcsModel;

import signalcore.ConsumerLog;

public abstract class BatchMessageConsumer extends SignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 批量消息重写，这里重写为空且标记为 {@link Deprecated}
     *
     * @param signNo 消息类型
     * @param data   消息数据载体
     */
    @Deprecated
    @Override
    public final void consumeMessage(int signNo, JSONObject data) {
        // 批量消息重写，这里重写为空
    }

    /**
     * Called with the models that passed the checks; the list is empty when every model was
     * dropped.
     */
    public abstract void consumeMessage(List<LcsModel> lcsModels);

    @Override
    public void register() {}

    @Override
    public void unregister() {}

    public void onReceive(final List<LcsModel> messages) {
        if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 19933, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty batch returns here without calling consumeMessage, unlike a batch whose
        // models are all dropped.
        if (messages == null || messages.isEmpty()) {
            return;
        }
        List<LcsModel> invalidModels = new ArrayList<>();
        for (LcsModel lcsModel : messages) {
            if (onIntercept(lcsModel, lcsModel.sigNo)) {
                ConsumerLog.log(lcsModel, "Consumer-onReceive", "批量收到信令消息【已被拦截处理，delete】: sign_no = " + lcsModel.sigNo);
                invalidModels.add(lcsModel);
            } else if (lcsModel.isConsumed(this)) {
                ConsumerLog.log(lcsModel, "Consumer-onReceive", "批量收到信令消息【该信令已被消费过，故不再消费，delete】: sign_no = " + lcsModel.sigNo);
                invalidModels.add(lcsModel);
            } else {
                lcsModel.consume(this);
            }
        }
        // The incoming list is copied, so the caller's list is not modified; removeAll matches
        // entries by equals.
        List<LcsModel> validModels = new ArrayList<>(messages);
        validModels.removeAll(invalidModels);
        invalidModels.clear();
        ConsumerLog.log(null, "Consumer-onReceive", "批量收到信令消息【开始消费");
        consumeMessage(validModels);

    }
}
