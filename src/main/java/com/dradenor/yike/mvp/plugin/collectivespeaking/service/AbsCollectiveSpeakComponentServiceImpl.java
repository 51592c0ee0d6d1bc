package com.dradenor.yike.mvp.plugin.collectivespeaking.service;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.collectivespeaking.CollectiveSpeakConsumer;
import com.dradenor.yike.mvp.plugin.collectivespeaking.IStreamStrategy;
import com.dradenor.yike.mvp.plugin.collectivespeaking.StreamStrategy;
import com.dradenor.yike.mvp.plugin.collectivespeaking.model.CollectiveSpeakStatusBean;
import com.dradenor.yike.mvp.students.others.hx.service.IGroupStudentsComponentService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

import controller.ComponentProvider;
import controller.ControllerProvider;
import lcs.model.LcsModel;
import logging.Logger2;

/**
 * Collective speaking: the teacher's signal 360020112 opens (optype 1) and closes (optype 3) it,
 * 36113 tells of other students' mics. In the new flow (a room with its stream presenter) the
 * StreamStrategy publishes the student's own audio and turns the others down; the strategy's UI
 * callbacks mark the speaking students' avatars in the group area.
 */
public abstract class AbsCollectiveSpeakComponentServiceImpl extends AbsComponentServiceV2
        implements ICollectiveSpeakComponentService, CollectiveSpeakConsumer.ICloseCallback, IStreamStrategy.IStreamCallback {
    protected static final Logger2 L = StreamStrategy.L;

    protected final MvpVideoPlayerPresenter mvpVideoPlayerPresenter;
    protected final UserStatusManager userStatusManager;
    protected final long mCourseId;
    protected final long mLessonId;
    protected final boolean isNewCollectiveSpeak;
    protected StreamStrategy streamStrategy;
    private CollectiveSpeakConsumer consumer;
    private boolean isSpeaking;

    public AbsCollectiveSpeakComponentServiceImpl(ComponentProvider provider, MvpVideoPlayerPresenter mvpVideoPlayerPresenter,
                                                  UserStatusManager userStatusManager, MvpData mvpData,
                                                  long courseId, long lessonId) {
        super(provider);
        this.mvpVideoPlayerPresenter = mvpVideoPlayerPresenter;
        this.userStatusManager = userStatusManager;
        this.mCourseId = courseId;
        this.mLessonId = lessonId;
        isNewCollectiveSpeak = mvpVideoPlayerPresenter != null;
        if (isNewCollectiveSpeak) {
            String teacherStreamId = mvpData != null && mvpData.teacherInfo != null ? mvpData.teacherInfo.streamId : "";
            streamStrategy = new StreamStrategy(mvpVideoPlayerPresenter, userStatusManager, teacherStreamId,
                    mvpData != null ? mvpData.liveType : 0, this, courseId, lessonId);
        }
        consumer = new CollectiveSpeakConsumer(this);
        registerReceiver(consumer);
    }

    @Override
    public void startRecord() {
        isSpeaking = true;
        setServiceStatus(1);
    }

    @Override
    public void stopRecord(LcsModel claim) {
        isSpeaking = false;
        setServiceStatus(0);
        if (streamStrategy != null) {
            streamStrategy.stopRecord(claim);
        }
    }

    @Override
    public void openMic() {
        if (streamStrategy != null) {
            streamStrategy.openMic();
        }
    }

    @Override
    public void closeMic() {
        if (streamStrategy != null) {
            streamStrategy.closeMic();
        }
    }

    @Override
    public void submit() {
        if (streamStrategy != null) {
            streamStrategy.submit();
        }
    }

    @Override
    public boolean isCollectiveSpeaking() {
        return streamStrategy != null ? streamStrategy.isCollectiveSpeaking() : isSpeaking;
    }

    @Override
    public void updateOtherStudentMicStatus(CollectiveSpeakStatusBean bean) {
        if (bean.micStatus == 1) {
            showCollectiveSpeakBorderUi(bean.streamId);
        } else {
            hideCollectiveSpeakBorderUi(bean.streamId);
        }
    }

    @Override
    public void forceFinishNoneAnyFeedback() {
        if (isCollectiveSpeaking()) {
            stopRecord(null);
        }
    }

    // Signals

    @Override
    public void onInteractShow() {
        startRecord();
    }

    @Override
    public void onInteractClose() {
        L.e("service", "集体发言关闭");
    }

    @Override
    public void stopSpeak(LcsModel lcsModel) {
        stopRecord(lcsModel);
    }

    @Override
    public void onOtherStudentMicChange(CollectiveSpeakStatusBean collectiveSpeakStatusBean) {
        updateOtherStudentMicStatus(collectiveSpeakStatusBean);
    }

    /** A recovered signal restarts speaking that the room missed. */
    @Override
    public void onRecoverCollectiveSpeakStatus(LcsModel lcsModel) {
        if (!isCollectiveSpeaking()) {
            startRecord();
        }
    }

    // The strategy's UI: the avatar of the stream in the group area

    private BaseAvatarView avatarOf(String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return null;
        }
        IGroupStudentsComponentService group = ControllerProvider.getInstance().findServiceByInterface(IGroupStudentsComponentService.class);
        return group == null ? null : group.queryUserAvatarView(streamId);
    }

    @Override
    public void showLoadingUi(String streamId) {
        BaseAvatarView avatar = avatarOf(streamId);
        if (avatar != null) {
            avatar.setAlpha(0.6f);
        }
    }

    @Override
    public void hideLoadingUi(String streamId) {
        BaseAvatarView avatar = avatarOf(streamId);
        if (avatar != null) {
            avatar.setAlpha(1f);
        }
    }

    @Override
    public void showCollectiveSpeakBorderUi(String streamId) {
        BaseAvatarView avatar = avatarOf(streamId);
        if (avatar instanceof BaseVideoAvatarView) {
            ((BaseVideoAvatarView) avatar).setMicingStatus(1);
        }
    }

    @Override
    public void hideCollectiveSpeakBorderUi(String streamId) {
        BaseAvatarView avatar = avatarOf(streamId);
        if (avatar instanceof BaseVideoAvatarView) {
            ((BaseVideoAvatarView) avatar).setMicingStatus(0);
        }
    }

    @Override
    public void backToForeground() {
        if (streamStrategy != null && streamStrategy.isCollectiveSpeaking()) {
            streamStrategy.rePushStream();
        }
    }

    @Override
    public void onRestoreStudentState(boolean isFastModel) {
        if (streamStrategy != null) {
            streamStrategy.updateFastMode(isFastModel);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (consumer != null) {
            unRegisterReceiver(consumer);
            consumer = null;
        }
        if (streamStrategy != null) {
            streamStrategy.onDestroy();
            streamStrategy = null;
        }
    }
}
