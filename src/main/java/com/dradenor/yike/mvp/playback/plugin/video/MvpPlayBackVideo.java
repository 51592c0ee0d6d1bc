package com.dradenor.yike.mvp.playback.plugin.video;

// TODO-DR skeleton
public class MvpPlayBackVideo {
}
