package com.dradenor.yike.mvp.ssr.answerq.consumer;

import com.dradenor.yike.mvp.ssr.answerq.model.SsrAnswerModel;
import com.dradenor.yike.mvp.ssr.answerq.service.ISsrAnswerComponentService;
import com.dradenor.yike.mvp.ssr.consumer.SsrSessionSignalConsumer;

/**
 * 自习室答疑信令（见 SsrSessionSignalConsumer）。
 */
public class SsrAnswerSignalConsumer extends SsrSessionSignalConsumer<SsrAnswerModel> {
    public SsrAnswerSignalConsumer(ISsrAnswerComponentService service, long liveRoomId) {
        super("SsrAnswerSignal", liveRoomId, new int[]{53101, 53102, 53103, 53104}, SsrAnswerModel::parse,
                service::requestAnswerQuestion, service::startAnswerQuestion, service::endAnswerQuestion,
                service::cancelAnswerQuestion);
    }
}
