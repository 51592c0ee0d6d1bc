package com.dradenor.yike.mvp.playback.plugin.video.observer;

// TODO-DR skeleton
public class VideoPlayerObserverAdapter {
}
