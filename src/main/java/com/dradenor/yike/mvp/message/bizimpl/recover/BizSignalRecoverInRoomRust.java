package com.dradenor.yike.mvp.message.bizimpl.recover;

import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.AbsSignalExecutor;
import com.dradenor.yike.mvp.video.StreamPlayerController;

import app.live.signal.RustLcsStrategy;
import logging.Logger2;

/**
 * 教室内信令恢复（Rust 长连接）：长连接的有序消息通道按包序补齐信令，消息经信令分发器到达执行者。
 */
public class BizSignalRecoverInRoomRust {
    private static final Logger2 L = new Logger2("SignalRecoverRust", true);

    private StreamPlayerController controller;
    private AbsSignalExecutor executor;
    private boolean entered;

    public BizSignalRecoverInRoomRust(StreamPlayerController controller) {
        this.controller = controller;
    }

    /** The container signals of the fast channel go to this executor. */
    public void enterFastChannelRoom(AbsSignalExecutor executor) {
        this.executor = executor;
        if (executor != null) {
            executor.attach(SignalMessageDispatcher.getInstance());
        }
    }

    /** Opens the ordered message channel, which delivers missed signals in package order. */
    public void enterRoom() {
        entered = true;
        L.e("enterRoom", "rust ordered channel on, connected=" + RustLcsStrategy.INSTANCE.isLcsConnected());
        RustLcsStrategy.INSTANCE.enableOrderedMessageChannel(true);
    }

    public void release() {
        if (entered) {
            RustLcsStrategy.INSTANCE.enableOrderedMessageChannel(false);
        }
        entered = false;
        executor = null;
        controller = null;
    }
}
