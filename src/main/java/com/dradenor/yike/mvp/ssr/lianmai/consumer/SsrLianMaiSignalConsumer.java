package com.dradenor.yike.mvp.ssr.lianmai.consumer;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.dradenor.yike.mvp.ssr.config.SsrLog;
import com.dradenor.yike.mvp.ssr.lianmai.model.SsrLianMainModel;
import com.dradenor.yike.mvp.ssr.lianmai.service.ISsrLianMainComponentService;

import org.json.JSONObject;

/**
 * 自习室视频连麦信令：请求、开始、取消、结束连麦。别的直播间的信令不处理。
 */
public class SsrLianMaiSignalConsumer extends SignalConsumer {
    public static final int SIG_REQUEST = 53201;
    public static final int SIG_START = 53202;
    public static final int SIG_CANCEL = 53203;
    public static final int SIG_END = 53204;
    private static final int[] CODES = {SIG_REQUEST, SIG_START, SIG_CANCEL, SIG_END};

    private final ISsrLianMainComponentService service;
    private final long liveRoomId;

    public SsrLianMaiSignalConsumer(ISsrLianMainComponentService service, long liveRoomId) {
        this.service = service;
        this.liveRoomId = liveRoomId;
    }

    @Override
    public int[] getRegisterCode() {
        return CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        SsrLianMainModel model = SsrLianMainModel.parse(data);
        if (model.liveRoomId != 0 && model.liveRoomId != liveRoomId) {
            SsrLog.e("SsrLianMaiSignal", "liveRoomId mismatch " + model.liveRoomId + " , " + liveRoomId);
            return;
        }
        switch (signNo) {
            case SIG_REQUEST:
                service.requestLianMain(model);
                break;
            case SIG_START:
                service.startLianMain(model);
                break;
            case SIG_CANCEL:
                service.cancelLianMain(model);
                break;
            case SIG_END:
                service.endLianMain(model);
                break;
            default:
                break;
        }
    }
}
