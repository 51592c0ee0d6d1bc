package com.dradenor.yike.mvp.hx.studentsonstage;

import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.util.PlayBackSizeUtils;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import app.config2.LiveCommonHelper;

/**
 * 学生上台（小讲师）：被点到的学生画面显示在台上，下台时移除；表扬只给被表扬的本人看。
 */
public class VideoStuStagePlugin extends PluginPresenterV2<LiveBaseActivity> {
    final VideoStuStageInputer inputer;
    final StuStageRequester requester;
    private HxLiveUserAvatarView studentView;
    private long stageUid;

    public VideoStuStagePlugin(VideoStuStageInputer inputer, StuStageRequester requester) {
        super(inputer.mActivity);
        this.inputer = inputer;
        this.requester = requester;
    }

    public void registerReceiver(VideoStuStageParser parser) {
        if (parser != null) {
            parser.register();
        }
    }

    public void unRegisterReceiver(VideoStuStageParser parser) {
        if (parser != null) {
            parser.unregister();
        }
    }

    public long getStageUid() {
        return stageUid;
    }

    /** The student on stage is this user. */
    public boolean isOwnMicING() {
        return stageUid != 0 && stageUid == LiveCommonHelper.getInstance().getUid3();
    }

    public BaseVideoAvatarView getStudentView() {
        return studentView;
    }

    public void stageOn(long uid) {
        if (uid == 0 || activity == null || inputer.container == null) {
            return;
        }
        if (stageUid != 0) {
            stageOff();
        }
        stageUid = uid;
        studentView = new HxLiveUserAvatarView(activity);
        studentView.uid = uid;
        UserStatusManager.UserItem user = requester.getStudentInfoByUid(uid);
        if (user != null) {
            studentView.streamId = user.streamId;
            studentView.setData(user);
        }
        SurfaceView surface = requester.getStuSurfaceView(uid);
        if (surface != null) {
            studentView.addSurfaceView(surface);
        }
        studentView.changeStatus(HxLiveUserAvatarView.OtherStuType.MAIN);
        Size size = PlayBackSizeUtils.getTeacherVideoSize();
        inputer.container.addView(studentView, new FrameLayout.LayoutParams(size.getWidth(), size.getHeight(), Gravity.CENTER));
        requester.OnStuStageOn(uid, studentView);
        if (isOwnMicING()) {
            requester.openMic();
        }
    }

    public void stageOff() {
        long uid = stageUid;
        if (uid == 0) {
            return;
        }
        HxLiveUserAvatarView.OtherStuType type = requester.getStudentType(uid);
        if (studentView != null) {
            studentView.removeSurfaceView();
            if (inputer.container != null) {
                inputer.container.removeView(studentView);
            }
        }
        studentView = null;
        stageUid = 0;
        requester.dismissEncourageView();
        requester.OnStuStageOff(uid, type);
    }

    /** Praise of one student: only that student sees it. Type 1 is the credit result, any other the teacher's gesture. */
    public void encourage(long uid, int type, HxStuCommonEncourage.UidListBean bean) {
        if (uid != LiveCommonHelper.getInstance().getUid3()) {
            return;
        }
        if (type == 1) {
            requester.showEncourageView1(bean);
        } else {
            requester.showEncourageView2(bean);
        }
    }

    public void sendToPPt(String cmd) {
        requester.sendToPPt(cmd);
    }

    public void closeLittleStar() {
        stageOff();
    }
}
