package com.dradenor.yike.mvp.ssr.lianmai.plugin;

import androidx.annotation.NonNull;

import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.List;

/**
 * 连麦组件向外要的东西：自己的头像视图、老师的视频视图、本组同学的头像视图。
 */
public interface ISsrLianMaiRequester {
    HxLiveUserAvatarView getOwnerSurfaceView();

    BaseVideoAvatarView getTeacherSurfaceView();

    @NonNull
    List<HxLiveUserAvatarView> queryGroupStudentAvatarViews();
}
