/*
 * Receives two live-class signals for the class note feature and forwards them to the class note
 * component service found through the controller provider. Code 36126 parses the interactId from
 * the message data and starts the component, and 36127 ends it. Each message is wrapped by trace
 * calls that mark its arrival and the end of its consumption.
 */
package com.dradenor.yike.mvp.plugin.classnote;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollectorAssistant;

import controller.ControllerProvider;

import org.json.JSONObject;

/**
 * Desc  .     课堂笔记信令
 */

public class ClassNoteConsumer extends SignalConsumer {
    private static final String TAG = "ClassNoteConsumer";
    /**
     * Returned by getRegisterCode, so only these two codes reach consumeMessage.
     */
    private static final int[] codeArray = new int[]{
            36126,         // 开始发题
            36127,         // 关闭互动题

    };

    @Override
    public void consumeMessage(int cmd, JSONObject msg) {
        IClassNoteComponentService service = ControllerProvider.getInstance().findServiceByInterface(IClassNoteComponentService.class);
        SignalTraceCollectorAssistant.trace2RealBizConsumeContainerArriveLayer(getMessageModel());
        String data = getMessageModel().data;
        switch (cmd) {
            case 36126:
                ClassNoteComponentServiceImpl.L.e(TAG, "开始发题: " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optLong yields 0 when interactId is absent, and malformed data is caught
                    // below and only logged, so the component is then not started.
                    long interactId = jsonObject.optLong("interactId");
                    service.start(interactId, getMessageModel().sigId);
                } catch (Exception e) {
                    ClassNoteComponentServiceImpl.L.e(TAG, "json异常:" + data, e);
                }
                break;
            case 36127:
                ClassNoteComponentServiceImpl.L.e(TAG, "关闭互动题");
                service.end();
                break;
        }
        SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(getMessageModel());
    }

    @Override
    public int[] getRegisterCode() {
        return codeArray;
    }
}
