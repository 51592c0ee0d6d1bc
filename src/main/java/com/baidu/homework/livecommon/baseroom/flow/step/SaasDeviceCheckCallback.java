package com.baidu.homework.livecommon.baseroom.flow.step;

import com.dradenor.base.Callback;

/**
 * Hands the device check's answer back to the SaaS room step.
 */
public final class SaasDeviceCheckCallback implements Callback<Boolean> {
    private final StepRequestSaasRoomInfo step;

    public SaasDeviceCheckCallback(StepRequestSaasRoomInfo step) {
        this.step = step;
    }

    @Override
    public void onResult(Boolean result) {
        StepRequestSaasRoomInfo.onDeviceCheckResult(step, result);
    }
}
