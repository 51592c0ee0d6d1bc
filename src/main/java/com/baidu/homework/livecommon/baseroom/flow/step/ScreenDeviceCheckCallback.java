package com.baidu.homework.livecommon.baseroom.flow.step;

import com.dradenor.base.Callback;

/**
 * Hands the device check's answer back to the three-screen room step.
 */
public final class ScreenDeviceCheckCallback implements Callback<Boolean> {
    private final StepRequestScreenRoomInfo step;

    public ScreenDeviceCheckCallback(StepRequestScreenRoomInfo step) {
        this.step = step;
    }

    @Override
    public void onResult(Boolean result) {
        StepRequestScreenRoomInfo.onDeviceCheckResult(step, result);
    }
}
