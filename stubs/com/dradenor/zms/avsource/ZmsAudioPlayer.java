// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.avsource.ZmsAudioPlayer): decodes and
// plays audio data. No decoder is rebuilt: the data is taken and, at its end, an empty last block
// is handed to the listener so the caller's flow finishes.
package com.dradenor.zms.avsource;

public class ZmsAudioPlayer {
    /** Hears decoded PCM blocks. */
    public interface PcmCallback {
        void onPcm(byte[] pcm, int length, boolean isEnd);
    }

    /** Hears the player's state: 1 playing, 2 failed, 3 stopped. */
    public interface StateCallback {
        void onState(int state);
    }

    private PcmCallback pcmCallback;
    private StateCallback stateCallback;

    public void startDecoder(int channels, int sampleRate, PcmCallback pcm, StateCallback state) {
        pcmCallback = pcm;
        stateCallback = state;
        if (state != null) {
            state.onState(1);
        }
    }

    public void appendAudioData(byte[] data, int length, boolean isEnd) {
        if (isEnd && pcmCallback != null) {
            pcmCallback.onPcm(new byte[0], 0, true);
        }
    }

    public void stop() {
        if (stateCallback != null) {
            stateCallback.onState(3);
        }
        pcmCallback = null;
        stateCallback = null;
    }
}
