package com.dradenor.yike.mvp.playback.plugin.video.view;

// TODO-DR skeleton
public class BaseTeacherVideoView {
}
