// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.callback.IZmsAudioDataCallback): hears recorded audio and whether recording started.
package com.dradenor.zms.callback;


public interface IZmsAudioDataCallback {
    void onAudioRecordCallback(byte[] data, int sampleRate, int channels, int length, int level);

    void onStartError();

    void onStartSucess();
}
