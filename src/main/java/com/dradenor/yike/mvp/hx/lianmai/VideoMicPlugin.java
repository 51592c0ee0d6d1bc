package com.dradenor.yike.mvp.hx.lianmai;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.homework.common.net.model.v1.VideoMicUpLcs;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * 视频连麦：学生上麦时在连麦层里并排显示老师与该学生的画面，下麦时移除；上麦和下麦时交给课堂处理声音与状态。
 */
public class VideoMicPlugin extends PluginPresenterV2<LiveBaseActivity> {
    final VideoMicInputer inputer;
    final VideoMicRequester requester;
    private ViewGroup micLayer;
    private LinearLayout pair;
    private TeacherVideoAvatarView teacherView;
    private HxLiveUserAvatarView studentView;

    public VideoMicPlugin(VideoMicInputer inputer, VideoMicRequester requester) {
        super(inputer.mActivity);
        this.inputer = inputer;
        this.requester = requester;
    }

    public void registerReceiver(VideoMicParser parser) {
        if (parser != null) {
            parser.register();
        }
    }

    public void unRegisterReceiver(VideoMicParser parser) {
        if (parser != null) {
            parser.unregister();
        }
    }

    public BaseVideoAvatarView getMicingStudentAvatarView() {
        return studentView;
    }

    /** A student is on the mic; a second mic-up replaces the first. */
    public void micUp(VideoMicUpLcs model) {
        if (model == null || activity == null) {
            return;
        }
        if (studentView != null) {
            removeViews();
        }
        micLayer = requester.getParentView();
        if (micLayer == null) {
            return;
        }
        Size size = requester.getTeacherVideoSize();
        pair = new LinearLayout(activity);
        teacherView = new TeacherVideoAvatarView(activity);
        teacherView.streamId = requester.getTeacherInfo() == null ? "" : requester.getTeacherInfo().streamId;
        SurfaceView teacherSurface = requester.getTeacherSurfaceView();
        if (teacherSurface != null) {
            teacherView.addSurfaceView(teacherSurface);
        }
        teacherView.changeStatus(requester.getTeacherType());
        studentView = new HxLiveUserAvatarView(activity);
        studentView.streamId = model.streamId;
        studentView.uid = model.studentUid;
        SurfaceView studentSurface = requester.getStudentSurfaceView(model.streamId, String.valueOf(model.studentUid));
        if (studentSurface != null) {
            studentView.addSurfaceView(studentSurface);
        }
        studentView.changeStatus(model.videostatus == 1 ? HxLiveUserAvatarView.OtherStuType.MAIN : HxLiveUserAvatarView.OtherStuType.NO_VIDEO);
        pair.addView(teacherView, new LinearLayout.LayoutParams(size.getWidth(), size.getHeight()));
        pair.addView(studentView, new LinearLayout.LayoutParams(size.getWidth(), size.getHeight()));
        micLayer.addView(pair);
        requester.micOn(model.sessionId, teacherView, studentView);
    }

    /** The student left the mic. */
    public void micDown(VideoMicUpLcs model) {
        if (model == null || studentView == null) {
            return;
        }
        removeViews();
        requester.micOff(model, requester.getTeacherType(), requester.getStudentType(model.streamId));
    }

    private void removeViews() {
        if (teacherView != null) {
            teacherView.removeSurfaceView();
        }
        if (studentView != null) {
            studentView.removeSurfaceView();
        }
        if (micLayer != null && pair != null) {
            micLayer.removeView(pair);
        }
        pair = null;
        teacherView = null;
        studentView = null;
    }
}
