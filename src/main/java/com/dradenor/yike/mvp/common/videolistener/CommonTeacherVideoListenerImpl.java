package com.dradenor.yike.mvp.common.videolistener;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoListenerImpl;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * Shows the teacher's stream in the place that {@link #queryTeacherAvatarView()} gives: it is
 * pulled when the teacher publishes, shown from its first frame, and taken away when the teacher
 * stops or leaves.
 */
public abstract class CommonTeacherVideoListenerImpl extends VideoListenerImpl {

    /** True while the teacher's place is in its own spot; false while another layout holds it. */
    public static boolean isOriginalStatus = true;

    protected Context context;
    protected MvpVideoPlayerPresenter videoPlayerPresenter;
    protected UserStatusManager userStatusManager;
    protected BaseVideoAvatarView teacherVideoAvatarView;

    public CommonTeacherVideoListenerImpl(Context context, MvpVideoPlayerPresenter videoPlayerPresenter,
                                          UserStatusManager userStatusManager) {
        this.context = context;
        this.videoPlayerPresenter = videoPlayerPresenter;
        this.userStatusManager = userStatusManager;
    }

    /** The place where the teacher's stream shows. */
    public abstract BaseVideoAvatarView queryTeacherAvatarView();

    protected boolean isTeacher(String streamId) {
        if (TextUtils.isEmpty(streamId) || userStatusManager == null || userStatusManager.getTeacherInfo() == null) {
            return false;
        }
        return streamId.equals(userStatusManager.getTeacherInfo().streamId);
    }

    @Override
    public void onRemoteUserPublish(String streamId) {
        super.onRemoteUserPublish(streamId);
        if (!isTeacher(streamId) || videoPlayerPresenter == null) {
            return;
        }
        BaseVideoAvatarView view = queryTeacherAvatarView();
        if (view != null) {
            SurfaceView surface = videoPlayerPresenter.subscribeStreamId(streamId, "");
            if (surface != null) {
                view.addSurfaceView(surface);
            }
        }
    }

    @Override
    public void onFirstFrame(String streamId) {
        super.onFirstFrame(streamId);
        if (isTeacher(streamId)) {
            BaseVideoAvatarView view = queryTeacherAvatarView();
            if (view != null) {
                view.changeStatus(TeacherVideoAvatarView.TeacherType.MAIN_VIEW);
            }
        }
    }

    @Override
    public void onRemoteUserUnpublish(String streamId) {
        super.onRemoteUserUnpublish(streamId);
        clearTeacher(streamId);
    }

    @Override
    public void onRemoteUserOffLine(String streamId) {
        super.onRemoteUserOffLine(streamId);
        clearTeacher(streamId);
    }

    private void clearTeacher(String streamId) {
        if (!isTeacher(streamId)) {
            return;
        }
        BaseVideoAvatarView view = queryTeacherAvatarView();
        if (view != null) {
            view.removeSurfaceView();
            view.changeStatus(TeacherVideoAvatarView.TeacherType.DEFAULT_VIEW);
        }
    }
}
