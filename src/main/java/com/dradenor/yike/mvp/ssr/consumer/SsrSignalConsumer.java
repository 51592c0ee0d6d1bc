package com.dradenor.yike.mvp.ssr.consumer;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.dradenor.yike.mvp.ssr.service.ISsrMainComponentService;

import org.json.JSONObject;

import lcs.model.LcsModel;

/**
 * 自习室主信令：推流模式切换、答疑排队顺序变化、榜样列表变化。
 */
public class SsrSignalConsumer extends SignalConsumer {
    public static final int SIG_SWITCH_PUSH_STREAM_MODE = 53001;
    public static final int SIG_ANSWER_RANK_ORDER_CHANGED = 53002;
    public static final int SIG_RANK_LIST_CHANGED = 53003;
    private static final int[] CODES = {SIG_SWITCH_PUSH_STREAM_MODE, SIG_ANSWER_RANK_ORDER_CHANGED, SIG_RANK_LIST_CHANGED};

    private final ISsrMainComponentService service;
    private final long lessonId;

    public SsrSignalConsumer(ISsrMainComponentService service, long lessonId) {
        this.service = service;
        this.lessonId = lessonId;
    }

    @Override
    public int[] getRegisterCode() {
        return CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        LcsModel model = getMessageModel();
        switch (signNo) {
            case SIG_SWITCH_PUSH_STREAM_MODE:
                service.onSwitchPushStreamModeEvent(data, model != null && model.isDelayed());
                break;
            case SIG_ANSWER_RANK_ORDER_CHANGED:
                service.onAnswerRankOrderChangedEvent(data.optLong("liveRoomId"), data.optLong("poiTemplateId"));
                break;
            case SIG_RANK_LIST_CHANGED:
                service.onRankListChangedEvent(data);
                break;
            default:
                break;
        }
    }
}
