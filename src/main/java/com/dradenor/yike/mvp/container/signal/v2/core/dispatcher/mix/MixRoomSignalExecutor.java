package com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.mix;

import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.AbsSignalExecutor;

/**
 * 融合课堂的容器信令：翻页、互动题的开关与状态。
 */
public class MixRoomSignalExecutor extends AbsSignalExecutor {
    private static final int[] SIGNALS = {34000, 34200, 36002, 36003, 36006, 51000};

    @Override
    protected int[] signals() {
        return SIGNALS;
    }
}
