// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.avsource.ZmsAudioSource): a microphone.
// Starting reports success; no sound is captured.
package com.dradenor.zms.avsource;

import com.dradenor.zms.callback.InvokeResult;

public class ZmsAudioSource {
    private final String deviceId;
    private boolean started;

    ZmsAudioSource(String deviceId) {
        this.deviceId = deviceId;
    }

    public void start(InvokeResult result) {
        started = true;
        if (result != null) {
            result.onResult(0, "ok");
        }
    }

    public void stop() {
        started = false;
    }
}
