package com.dradenor.course_ai.player.interfacePlayer;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * AI 课播放控制条：隐藏控制条，显示或隐藏口语学分。
 */
public interface IAiControllerBarServiceImpl extends ComponentServiceMarker {
    void hideView();

    void hideSpeechCredit();

    void showSpeechCredit();
}
