// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.avsource.ZmsAVSourceManager): lists the
// device's cameras and microphones and makes sources of them. The host has none, so both lists are
// empty and recording can't start.
package com.dradenor.zms.avsource;

import com.dradenor.zms.callback.AudioManagerCallback;
import com.dradenor.zms.callback.DeviceInfoCallback;
import com.dradenor.zms.callback.IZmsAudioDataCallback;
import com.dradenor.zms.callback.IZmsAudioDataListenerStop;
import com.dradenor.zms.callback.InvokeResult;

public class ZmsAVSourceManager {

    public void init(InvokeResult result, AudioManagerCallback audioCallback) {
        if (result != null) {
            result.onResult(0, "ok");
        }
    }

    public int getCamTotal() {
        return 0;
    }

    public int getMicTotal() {
        return 0;
    }

    /** Reports the device at the index; there is none, so nothing is reported. */
    public void getCamName(int index, DeviceInfoCallback callback) {
    }

    public void getMicName(int index, DeviceInfoCallback callback) {
    }

    public ZmsVideoSource createCameraSource(String deviceId) {
        return new ZmsVideoSource(deviceId);
    }

    public ZmsAudioSource createMicSource(String deviceId) {
        return new ZmsAudioSource(deviceId);
    }

    public void startAudioDataListener(IZmsAudioDataCallback callback, int sampleRate, int channels, ZmsAudioMixer mixer) {
        if (callback != null) {
            callback.onStartError();
        }
    }

    public void stopAudioDataListener(IZmsAudioDataListenerStop callback) {
        if (callback != null) {
            callback.onResult();
        }
    }

    /** Tears the manager down; nothing is held here, so the result is success. */
    public void release(InvokeResult result) {
        if (result != null) {
            result.onResult(0, "ok");
        }
    }
}
