package com.dradenor.yike.mvp.plugin.camerafull.input;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.playback.plugin.video.view.BaseTeacherVideoView;

/** A CameraFullScreenRequest with no views; a room overrides the ones it has. */
public abstract class CameraFullScreenRequestAdapter implements CameraFullScreenRequest {
    @Override
    public ViewGroup getLectureView() {
        return null;
    }

    @Override
    public BaseTeacherVideoView getVideoPlayer() {
        return null;
    }

    @Override
    public ViewGroup getVideoContainer() {
        return null;
    }
}
