package com.dradenor.yike.mvp.plugin.camerafull.input;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.playback.plugin.video.view.BaseTeacherVideoView;

/**
 * Where camera full screen moves the teacher video: into the lecture view, away from its small
 * container. A room that has no such view returns null.
 */
public interface CameraFullScreenRequest {
    ViewGroup getLectureView();

    BaseTeacherVideoView getVideoPlayer();

    ViewGroup getVideoContainer();
}
