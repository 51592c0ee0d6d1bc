package com.dradenor.course_ai.signal.message.dispatch;

import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.AbsSignalExecutor;

/**
 * AI 课的信令执行：录播信令全部交给课件容器。
 */
public class AiRoomSignalExecutor extends AbsSignalExecutor {
    private static final int[] SIGNALS = {};

    @Override
    protected int[] signals() {
        return SIGNALS;
    }

    @Override
    public boolean handles(int sigNo) {
        return true;
    }
}
