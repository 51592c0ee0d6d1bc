package com.dradenor.course_ai.player.interfacePlayer;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

import evtelin.AudioRecordListener;

/**
 * AI 课视频播放：位置与时长（毫秒）、重播、加载态、显隐，以及录音（麦克风帧交给听者）。
 */
public interface IAIPlayService extends ComponentServiceMarker {
    void playAgain();

    long getDurationOfMillionSecond();

    long getCurrentPosition();

    void showVideoLoading(boolean show);

    void removeVideoLoading(boolean remove);

    void isVideoVisible(boolean visible);

    void addAudioRecordListener(AudioRecordListener listener);

    void startAudioListener(String extParams);

    void stopAudioListener();
}
