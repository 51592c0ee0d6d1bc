/*
 * Receives the engine's audio callbacks for one stream id and moves each onto the adapter's main
 * handler. Record data becomes an AudioDataTask, and start success and start error become
 * StartSuccessTask and StartErrorTask. Only the adapter and the stream id are kept, so the
 * adapter's handlers and listeners are read at callback time.
 */
package evtelin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.IZmsAudioDataCallback;

import common.AppLog;

public class AudioListener implements IZmsAudioDataCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ZmsStreamAdapter outer;
    final String streamId;
    AudioListener(ZmsStreamAdapter outer, String streamId) {
        this.outer = outer;
        this.streamId = streamId;
    }

    @Override
    public void onAudioRecordCallback(byte[] data, int sampleRate, int channels, int dataLength, int soundLev) {
        if (PatchProxy.proxy(new Object[]{data, new Integer(sampleRate), new Integer(channels), new Integer(dataLength), new Integer(soundLev)}, this, changeQuickRedirect, false, 26919, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.logger.d("onAudioRecordCallback", "data length = " + dataLength);
        // Data is passed on only when an AudioRecordListener has been added and AppLog.isEnabled
        // is false for the adapter's activity; otherwise the buffer is logged and dropped, and
        // dataLength itself is never forwarded.
        if (outer.audioRecordListener != null && !AppLog.isEnabled(outer.activity)) {
            outer.mainHandler.post(new AudioDataTask(this, soundLev, data, channels, sampleRate));
        }
    }

    @Override
    public void onStartSucess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26917, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.logger.e("startAudioListener", "onStartSuccess");
        outer.mainHandler.post(new StartSuccessTask(this));
    }

    @Override
    public void onStartError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26918, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.logger.e("startAudioListener", "onStartError");
        outer.mainHandler.post(new StartErrorTask(this));
    }
}
