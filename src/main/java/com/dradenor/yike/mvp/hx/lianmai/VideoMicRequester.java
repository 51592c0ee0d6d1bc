package com.dradenor.yike.mvp.hx.lianmai;

import android.view.SurfaceView;
import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.VideoMicUpLcs;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * 视频连麦组件向课堂要的东西：用户状态、老师与学生的画面和状态、连麦层，以及上麦和下麦时课堂要做的事。
 */
public interface VideoMicRequester {
    UserStatusManager getStatusManager();

    TeacherVideoAvatarView.TeacherType getTeacherType();

    SurfaceView getStudentSurfaceView(String streamId, String uid);

    HxLiveUserAvatarView.OtherStuType getStudentType(String streamId);

    UserStatusManager.TeacherInfo getTeacherInfo();

    SurfaceView getTeacherSurfaceView();

    ViewGroup getParentView();

    boolean isCurGroup(String streamId);

    Size getTeacherVideoSize();

    void micOn(String toStreamId, TeacherVideoAvatarView toType, HxLiveUserAvatarView studentType);

    void micOff(VideoMicUpLcs model, TeacherVideoAvatarView.TeacherType toType, HxLiveUserAvatarView.OtherStuType studentType);
}
