package com.dradenor.yike.mvp.people;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * 下发音频经解码后播放，并由数字人播报。
 */
public interface IAudioSpeakDecodeService extends ComponentServiceMarker {
    void initDecoderAudio(IAudioPlayDecodeListener listener);

    /** A new listener and a fresh stream without setting the decoder up again. */
    void initDecoderAudioNoZms(IAudioPlayDecodeListener listener);

    void appendDecodeData(byte[] data, boolean isEnd);

    void stopDecodeAudio();

    void stopTxPeoplePlay();
}
