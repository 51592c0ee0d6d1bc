package com.dradenor.yike.mvp.hx.previewscreenshot;

/**
 * 截图组件向课堂要的东西：按给定尺寸截一张课堂画面。
 */
public interface ScreenShotRequester {
    void shootScreen(int width, int height);
}
