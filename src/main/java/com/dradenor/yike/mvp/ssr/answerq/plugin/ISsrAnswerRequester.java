package com.dradenor.yike.mvp.ssr.answerq.plugin;

import android.view.SurfaceView;

import com.dradenor.yike.mvp.video.StreamPlayerController;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

/**
 * 答疑组件向外要的东西：自己的头像视图、流控制、被答疑学生的画面。
 */
public interface ISsrAnswerRequester {
    HxLiveUserAvatarView getOwnerSurfaceView();

    StreamPlayerController requestStreamController();

    SurfaceView requestAnswerStreamView(String streamKey);
}
