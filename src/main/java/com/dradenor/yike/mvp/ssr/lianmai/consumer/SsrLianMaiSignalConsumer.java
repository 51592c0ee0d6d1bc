package com.dradenor.yike.mvp.ssr.lianmai.consumer;

import com.dradenor.yike.mvp.ssr.consumer.SsrSessionSignalConsumer;
import com.dradenor.yike.mvp.ssr.lianmai.model.SsrLianMainModel;
import com.dradenor.yike.mvp.ssr.lianmai.service.ISsrLianMainComponentService;

/**
 * 自习室视频连麦信令（见 SsrSessionSignalConsumer）。
 */
public class SsrLianMaiSignalConsumer extends SsrSessionSignalConsumer<SsrLianMainModel> {
    public SsrLianMaiSignalConsumer(ISsrLianMainComponentService service, long liveRoomId) {
        super("SsrLianMaiSignal", liveRoomId, new int[]{53201, 53202, 53204, 53203}, SsrLianMainModel::parse,
                service::requestLianMain, service::startLianMain, service::endLianMain, service::cancelLianMain);
    }
}
