package com.dradenor.yike.screen.plugin.nextlive.input;

/**
 * 下节课提醒看完后离开教室。
 */
public interface NextLiveNotifyRequest {
    void exitLive();
}
