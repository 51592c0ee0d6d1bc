package com.dradenor.yike.mvp.playback.plugin.video.observer;

/**
 * 回放播放器的观察者；各回调默认什么也不做，按需覆盖。
 */
public class VideoPlayerObserverAdapter {
    /** The play position, whole seconds. */
    public void onTimeCount(int second) {
    }

    public void onPreSeek() {
    }

    public void onSeekCompleted() {
    }
}
