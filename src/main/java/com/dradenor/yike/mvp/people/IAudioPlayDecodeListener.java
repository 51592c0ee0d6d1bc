package com.dradenor.yike.mvp.people;

/**
 * 解码播放下发音频的进度：追加片段开始、追加片段结束、出错、整段播完。
 */
public interface IAudioPlayDecodeListener {
    void startDecodeAppendPeopleCall();

    void endDecodeAppendPeopleCall();

    void endDecodeErrorCall();

    void endDecodePeopleCall();
}
