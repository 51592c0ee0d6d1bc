package com.dradenor.yike.mvp.ssr.answerq.consumer;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.dradenor.yike.mvp.ssr.answerq.model.SsrAnswerModel;
import com.dradenor.yike.mvp.ssr.answerq.service.ISsrAnswerComponentService;
import com.dradenor.yike.mvp.ssr.config.SsrLog;

import org.json.JSONObject;

/**
 * 自习室答疑信令：请求、开始、结束、取消答疑。别的直播间的信令不处理。
 */
public class SsrAnswerSignalConsumer extends SignalConsumer {
    public static final int SIG_REQUEST = 53101;
    public static final int SIG_START = 53102;
    public static final int SIG_END = 53103;
    public static final int SIG_CANCEL = 53104;
    private static final int[] CODES = {SIG_REQUEST, SIG_START, SIG_END, SIG_CANCEL};

    private final ISsrAnswerComponentService service;
    private final long liveRoomId;

    public SsrAnswerSignalConsumer(ISsrAnswerComponentService service, long liveRoomId) {
        this.service = service;
        this.liveRoomId = liveRoomId;
    }

    @Override
    public int[] getRegisterCode() {
        return CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        SsrAnswerModel model = SsrAnswerModel.parse(data);
        if (model.liveRoomId != 0 && model.liveRoomId != liveRoomId) {
            SsrLog.e("SsrAnswerSignal", "liveRoomId mismatch " + model.liveRoomId + " , " + liveRoomId);
            return;
        }
        switch (signNo) {
            case SIG_REQUEST:
                service.requestAnswerQuestion(model);
                break;
            case SIG_START:
                service.startAnswerQuestion(model);
                break;
            case SIG_END:
                service.endAnswerQuestion(model);
                break;
            case SIG_CANCEL:
                service.cancelAnswerQuestion(model);
                break;
            default:
                break;
        }
    }
}
