/*
 * Carries one audio callback's sound level, samples, channel count and sample rate from
 * AudioListener onto the main handler. There it updates the adapter's level and dispatches sound
 * levels, then hands the samples to the sound handler through AudioRecordTask.
 */
package evtelin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import common.AppLog;

public class AudioDataTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final AudioListener listener;
    final int level;
    final byte[] data;
    final int channels;
    final int sampleRate;

    AudioDataTask(AudioListener listener, int level, byte[] data, int channels, int sampleRate) {
        this.listener = listener;
        this.level = level;
        this.data = data;
        this.channels = channels;
        this.sampleRate = sampleRate;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26922, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ZmsStreamAdapter.updateAudioLevel(listener.outer, level);
        ZmsStreamAdapter.dispatchSoundLevel(listener.outer);
        // Without a soundHandler the samples are dropped and only an error is logged, but the
        // level update and dispatch above have already happened.
        if (listener.outer.soundHandler == null) {
            AppLog.logger.e("onAudioRecordCallback", "mThreadHandler is null, maybe not start");
        } else {
            listener.outer.soundHandler.post(new AudioRecordTask(this));
        }
    }
}
