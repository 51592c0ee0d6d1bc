package com.dradenor.yike.screen.plugin.bar.input;

import android.view.View;

/**
 * 大班直播控制条向教室要的东西：返回、清晰度与线路、聊天与测试入口、截图、打赏、题目、恢复，以及显隐通知。
 */
public interface ScreenMediaControllerRequester {
    void returnClick();

    void changeCliarity(int clarity);

    void changeCDNLine(boolean isNewSocketLine);

    void chatBtnCLick(View view);

    void testBtnCLick();

    boolean capture();

    void showZalnoRia();

    void closeH5Question();

    boolean getShowLiveTestTips();

    int getScreenRight();

    void interactRecover();

    void onShow();

    void onHide();
}
