package com.dradenor.yike.mvp.playback.plugin.video.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradenor.yike.mvp.util.PlayBackSizeUtils;
import com.dradenor.yike.mvp.util.Size;

/**
 * 回放里的老师视频：视频画面装在一个可整体移动的视图里；全屏时铺满所在区域，否则为老师视频的尺寸。
 */
public class BaseTeacherVideoView {
    private final FrameLayout videoView;
    private boolean fullScreen;

    public BaseTeacherVideoView(Context context) {
        videoView = new FrameLayout(context);
    }

    public void setSurface(SurfaceView surfaceView) {
        videoView.removeAllViews();
        if (surfaceView != null) {
            videoView.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getVideoView() {
        return videoView;
    }

    public void setVideoFullScreenStatus(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreen) {
            videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            Size size = PlayBackSizeUtils.getTeacherVideoSize();
            videoView.setLayoutParams(new FrameLayout.LayoutParams(size.getWidth(), size.getHeight()));
        }
    }
}
