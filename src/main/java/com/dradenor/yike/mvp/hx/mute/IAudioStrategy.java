package com.dradenor.yike.mvp.hx.mute;

/**
 * 课堂音频的前后处理：某段业务（如 PK、小星星）之前恢复同学的声音，之后回到信令设定的静音状态。
 */
public interface IAudioStrategy {
    void before();

    void after();
}
