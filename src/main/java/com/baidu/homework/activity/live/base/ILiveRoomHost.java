package com.baidu.homework.activity.live.base;

import com.baidu.homework.common.ui.widget.HybridWebView;

import java.util.HashMap;

/** What a live-room screen offers its web pages: ad info, the ad box size, the answer animation and the room's common info. */
public interface ILiveRoomHost {
    void getAdInfo(int adType, HybridWebView.ReturnCallback returnCallback);

    void resizeImpBoxSize(int width, int height);

    void startAnswerAnim(HybridWebView.ReturnCallback returnCallback, int answerType);

    HashMap<String, Object> getRoomCommonInfo();
}
