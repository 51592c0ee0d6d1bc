package com.dradenor.yike.mvp.people;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * 播放下发的音频（16 kHz、单声道、16 位 PCM），分段追加，最后一段带结束标记。
 */
public interface IAudioSpeakService extends ComponentServiceMarker {
    /** Sets up the player and the listener. */
    void initPlayAudio(IAudioPlayListener listener);

    /** A new listener and a fresh stream on the player already set up. */
    void initPlayAudioNoEngin(IAudioPlayListener listener);

    void appendPlayData(byte[] data, boolean isEnd);

    void stopPlayerAudio();

    void pausePlayerAudio();

    void resumePlayerAudio();
}
