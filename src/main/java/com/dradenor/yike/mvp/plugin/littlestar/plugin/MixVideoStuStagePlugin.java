package com.dradenor.yike.mvp.plugin.littlestar.plugin;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.signal.ComponentSignalServiceImpl;
import com.dradenor.yike.mvp.hx.studentsonstage.VideoStuStageInputer;
import com.dradenor.yike.mvp.plugin.littlestar.MixLittleStarLog;
import com.dradenor.yike.mvp.util.PlayBackSizeUtils;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import app.config2.LiveCommonHelper;
import controller.ControllerProvider;
import lcs.model.LcsModel;

/**
 * The mix room's little-lecturer stage: the student the teacher calls shows in the stage view that
 * the room's DiffConfig makes; fast mode is locked while someone is on stage; the praise goes only
 * to the student praised; on stage-off (or when the stage is closed) the view goes and the room
 * restores the student's avatar.
 */
public class MixVideoStuStagePlugin extends PluginPresenterV2<LiveBaseActivity> {

    /** How the room makes the stage view of a student. */
    public interface DiffConfig {
        BaseVideoAvatarView generateAvatarView(long uid);
    }

    final VideoStuStageInputer inputer;
    final MixStuStageRequester requester;
    private final DiffConfig diffConfig;
    private BaseVideoAvatarView studentView;
    private long stageUid;
    private Object stageUserType;

    public MixVideoStuStagePlugin(VideoStuStageInputer inputer, MixStuStageRequester requester, DiffConfig diffConfig) {
        super(inputer.mActivity);
        this.inputer = inputer;
        this.requester = requester;
        this.diffConfig = diffConfig;
    }

    public void registerReceiver(SignalConsumer parser) {
        ComponentSignalServiceImpl signalService = ControllerProvider.getInstance().getService(ComponentSignalServiceImpl.class);
        if (signalService != null) {
            signalService.registerSignalConsumer(parser);
        }
    }

    public void unRegisterReceiver(SignalConsumer parser) {
        ComponentSignalServiceImpl signalService = ControllerProvider.getInstance().getService(ComponentSignalServiceImpl.class);
        if (signalService != null) {
            signalService.unRegisterSignalConsumer(parser);
        }
    }

    /** The student on stage is this user. */
    public boolean isOwnMicING() {
        return stageUid != 0 && stageUid == LiveCommonHelper.getInstance().getUid3();
    }

    public BaseVideoAvatarView getStudentView() {
        return studentView;
    }

    /** Whether the stage view keeps pulling the student's stream after stage-off (it never does). */
    public boolean shouldPullConfig() {
        return false;
    }

    public void stageOn(long uid) {
        if (uid == 0 || activity == null || inputer.container == null) {
            return;
        }
        if (stageUid != 0) {
            stageOff();
        }
        stageUid = uid;
        stageUserType = requester.getStudentType(uid);
        studentView = diffConfig.generateAvatarView(uid);
        if (studentView == null) {
            stageUid = 0;
            return;
        }
        if (studentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) studentView.getParent()).removeView(studentView);
        }
        Size size = PlayBackSizeUtils.getTeacherVideoSize();
        inputer.container.addView(studentView, new FrameLayout.LayoutParams(size.getWidth(), size.getHeight(), Gravity.CENTER));
        requester.fastModeSwitchEnable(false);
        requester.onStuStageOn(uid, studentView);
        if (isOwnMicING()) {
            requester.openMic();
        }
    }

    public void stageOff() {
        long uid = stageUid;
        if (uid == 0) {
            return;
        }
        requester.onStuStageOff(uid, stageUserType);
        if (studentView != null) {
            studentView.removeSurfaceView();
            if (inputer.container != null) {
                inputer.container.removeView(studentView);
            }
        }
        studentView = null;
        stageUid = 0;
        stageUserType = null;
        requester.dismissEncourageView();
        requester.fastModeSwitchEnable(true);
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

    public void sendToPPt(String cmd, LcsModel lcsModel) {
        requester.sendToPPt(cmd, lcsModel);
    }

    /**
     * This student leaves the stage before it is closed. The room has no stage-off request to send,
     * so this only records it; closeLittleStar does the leaving.
     */
    public void sendStageOffToServer(boolean byUser) {
        MixLittleStarLog.L.e("MixStage", "本人下台 byUser=" + byUser + " uid=" + stageUid);
    }

    public void closeLittleStar(LcsModel lcsModel) {
        stageOff();
    }
}
