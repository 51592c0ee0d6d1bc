/*
 * Tracks which students are on the mic in a multi-person video link and drives the current user's
 * own audio when they join or leave. Parsed mic messages reach the start/end link, interact,
 * camera and mic handlers through the registered parser. Each handler stores the student's bean in
 * the shared VideoMultiLinkManager map and publishes a MicStatus on LivingRoomViewModel. The
 * isLinkMic, hasInteract and myselfMicBean fields persist so that a later successful publish can
 * restore the user's link. The constructor registers the video listener, the user-status listener
 * and the parser, and onDestroy unregisters the parser and the status listener.
 */
package com.dradenor.yike.mvp.hx.lianmaimulti;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.lianmai.second.VideoInteractDiffConfigure;
import com.dradenor.yike.mvp.hx.lianmaimulti.bean.VideoMultiMicBean;
import com.dradenor.yike.mvp.hx.lianmaimulti.manager.VideoMultiLinkManager;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.plugin.bar.service.IControlBarComponentService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoListenerImpl;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

import java.util.ArrayList;
import java.util.Collection;

import app.config2.LiveCommonHelper;

import controller.ComponentProvider;
import controller.ControllerProvider;
import logging.ComponentLogger;

/**
 * 视频多人连麦 生命周期代理类
 */
public class VideoLinkMicComponentServiceImpl extends AbsComponentServiceV2 implements IVideoMultiService {
    private static String TAG = "VideoLinkMicComponent";
    /**
     * Negated hash of the class name, so every instance uses the same key when adding its listener
     * to the video presenter.
     */
    private static final int key = -VideoLinkMicComponentServiceImpl.class.getName().hashCode();
    private MvpVideoPlayerPresenter videoPlayerPresenter;
    private UserStatusManager userStatusManager;
    private VideoMultiLinkMicParser videoMicParser;
    private long courseId;
    private long lessonId;
    /**
     * True only from an accepted startLinkMic for this user until leaveOwnMic runs; each change is
     * copied into VideoMultiLinkManager.setLinking.
     */
    private boolean isLinkMic = false;
    private boolean hasInteract = false;//是否处于互动中

    /**
     * Set once at the end of the constructor from configDiffConfigure; notifyStatusChange
     * dereferences it on every off-mic notice.
     */
    protected VideoInteractDiffConfigure mDiffConfig;

    /**
     * The bean that last put this user on the mic; leaving does not clear it, and restoreLink
     * reuses its rtp id.
     */
    private VideoMultiMicBean myselfMicBean;

    public VideoLinkMicComponentServiceImpl(ComponentProvider provider, UserStatusManager userStatusManager,
                                            MvpVideoPlayerPresenter videoPlayer, long courseId, long lessonId) {
        super(provider);
        this.userStatusManager = userStatusManager;
        this.videoPlayerPresenter = videoPlayer;
        this.courseId = courseId;
        this.lessonId = lessonId;
        //添加监听器
        videoPlayerPresenter.addListeners(key, videoListener);
        //设置用户状态changeListener
        userStatusManager.addChangeListener(userStatusChangeListener);
        //注册消息解析器
        videoMicParser = new VideoMultiLinkMicParser(this);
        registerReceiver(videoMicParser);
        // The super constructor runs this, so an override runs before the subclass's own
        // constructor body and field initializers.
        mDiffConfig = configDiffConfigure();
    }

    /**
     * 差异化配置，默认返回null
     */
    public VideoInteractDiffConfigure configDiffConfigure() {
        return null;
    }


    private VideoListenerImpl videoListener = new VideoListenerImpl() {

        @Override
        public void onPublishSuccess(String streamId) {
            super.onPublishSuccess(streamId);
            VMLog.d(TAG, "onPublishSuccess: streamId=" + streamId + ",isLinkMic=" + isLinkMic);
            // Re-applies the user's mic state after a new publish, but restoreLink does nothing
            // unless both isLinkMic and hasInteract are true.
            restoreLink();
        }

    };


    private UserStatusManager.UserStatusChangeListener userStatusChangeListener = new UserStatusManager.DefaultUserStatusChangeListenerImpl() {

        @Override
        public void onLessonStatusUpdate() {

        }

        @Override
        public void onUserLabelUpdata(UserStatusManager.UserItem user, ArrayList<Init.LabelItem> labelList) {
            super.onUserLabelUpdata(user, labelList);
        }

        @Override
        public void onUserStatusUpdate(UserStatusManager.UserItem user) {
            super.onUserStatusUpdate(user);
        }
    };


    /**
     * Every bean is first stored in the shared map as on mic. Example: own uid 200, message for
     * uid 100 → stored, MicStatus inMic=true published, return; for uid 200 the local audio switch
     * follows.
     */
    @Override
    public void startLinkMic(@NonNull VideoMultiMicBean micBean) {
        micBean.setMic(true);
        VideoMultiLinkManager.INSTANCE.setStudentLinkStatus(micBean.getStudentUid(), micBean);
        if (!isMySelfLink(micBean.getStudentUid())) {//不是自己
            ComponentLogger.log(TAG, "start link other,uid=" + micBean.getStudentUid());
            notifyStatusChange(true, micBean);
            return;
        }
        // A duplicate start while already linked, or any start in fast mode, leaves the bean
        // recorded as on mic but shows no toast, changes no audio and publishes nothing.
        if (isLinkMic || isFastMode()) {
            return;
        }
        VMLog.d(TAG, "start link myself,uid=" + micBean.getStudentUid());
        myselfMicBean = micBean;
        ToastUtil.showToastText("\u8001\u5e08\u9080\u8bf7\u4f60\u4e0a\u53f0\u54e6");
        //连麦中禁用fastMode
        enableFastMode(false, "\u8fde\u9ea6\u4e2d\u6682\u4e0d\u652f\u6301\u70b9\u51fb\u6781\u901f\u6a21\u5f0f\u54e6");
        isLinkMic = true;
        // The singleton flag is set before notifyStatusChange, so observers of micStatusData
        // already see the user as linking.
        VideoMultiLinkManager.INSTANCE.setLinking(isLinkMic);
        notifyStatusChange(true, micBean);
        if (videoPlayerPresenter != null) {
            //开麦
            videoPlayerPresenter.muteLocalAudio(false);
            // Opens the local mic and switches the audio rid to the bean's rtp id, passing the
            // teacher's stream id; getTeacherInfo must not return null here.
            videoPlayerPresenter.switchAudioRid(micBean.getRtpId(), userStatusManager.getTeacherInfo().streamId);
        }
    }

    @Override
    public void endLinkMic(@NonNull VideoMultiMicBean micBean) {
        // Mirrors startLinkMic: the bean is stored as off mic before the ownership check, so the
        // map updates even when the message is ignored.
        micBean.setMic(false);
        VideoMultiLinkManager.INSTANCE.setStudentLinkStatus(micBean.getStudentUid(), micBean);
        if (!isMySelfLink(micBean.getStudentUid())) {
            VMLog.d(TAG, "endLinkMic:\u4ed6\u4eba\u4e0b\u9ea6uid==" + micBean.getStudentUid());
            //不是自己
            notifyStatusChange(false, micBean);
            return;
        }
        VMLog.d(TAG, "endLinkMic:\u81ea\u5df1\u4e0b\u9ea6,uid=" + micBean.getStudentUid());
        //fastmode就不处理
        if (isFastMode()) {
            // In fast mode isLinkMic, the fast-mode button and local audio are left as they are,
            // and no MicStatus is published for this user.
            return;
        }
        ToastUtil.showToastText("\u8bf7\u56de\u5230\u5ea7\u4f4d\u8ba4\u771f\u542c\u8bb2\u5427");
        // Runs before notifyStatusChange so the linking flag is already false when the off-mic
        // status is published.
        leaveOwnMic();
        notifyStatusChange(false, micBean);
    }

    /** This user leaves the mic: fast mode is clickable again, the mic is closed and the teacher's audio is back. */
    private void leaveOwnMic() {
        //解除fastmode禁用
        enableFastMode(true, "");
        // Clearing this makes restoreLink stop reapplying the link on the next publish success.
        isLinkMic = false;
        VideoMultiLinkManager.INSTANCE.setLinking(isLinkMic);
        if (videoPlayerPresenter != null) {
            //闭麦
            videoPlayerPresenter.muteLocalAudio(true);
            //切回老师音频
            videoPlayerPresenter.switchAudioRid("t", userStatusManager.getTeacherInfo().streamId);
        }
    }

    @Override
    public void startInteract(@NonNull VideoMultiMicBean micBean) {
        VMLog.d(TAG, "startInteract:interactId=" + micBean.getInteractId());
        // Only sets flags; restoreLink needs this true as well as isLinkMic.
        hasInteract = true;
        VideoMultiLinkManager.INSTANCE.setInteract(hasInteract);
    }

    @Override
    public void endInteract(@NonNull VideoMultiMicBean micBean) {
        VMLog.d(TAG, "endInteract:interactId=" + micBean.getInteractId());
        hasInteract = false;
        VideoMultiLinkManager.INSTANCE.setInteract(hasInteract);
        // Walks the shared map. Entries are not reset to off mic here; isLinkMic is cleared when
        // this user leaves the mic outside fast mode.
        Collection<VideoMultiMicBean> values = VideoMultiLinkManager.INSTANCE.getLinkStatusMap().values();
        for (VideoMultiMicBean multiMicBean : values) {
            //所有人下麦
            if (!multiMicBean.isMic()) {
                // Entries already off mic are skipped, so they get no second off-mic notice.
                continue;
            }
            if (isMySelfLink(multiMicBean.getStudentUid())) {
                // In fast mode the user's own entry is not unlinked locally but still gets the
                // off-mic notice below.
                if (!isFastMode()) {
                    leaveOwnMic();
                }
            } else {//订阅每个人的流
                // Other students' streams are subscribed again with an empty second argument.
                videoPlayerPresenter.subscribeStreamId(multiMicBean.getStreamId(), "");
            }
            // Published once per on-mic entry, the user's own entry included.
            notifyStatusChange(false, multiMicBean);
        }
    }

    /**
     * 摄像头开关
     */
    @Override
    public void changeCamera(@NonNull VideoMultiMicBean micBean) {
        // Messages about other students only show toasts for the current user, so they return with
        // no effect.
        if (!isMySelfLink(micBean.getStudentUid())) {//不是自己
            return;
        }
        VMLog.e(TAG, "changeCamera  myself,uid=" + micBean.getStudentUid() + ",status=" + micBean.getCamStatus());
        // 1开启
        if (micBean.getCamStatus() == 1) {
            ToastUtil.showToastText("\u8001\u5e08\u5f00\u542f\u4e86\u4f60\u7684\u6444\u50cf\u5934\u54e6");
        } else {
            ToastUtil.showToastText("\u8001\u5e08\u5173\u95ed\u4e86\u4f60\u7684\u6444\u50cf\u5934\u54e6");
        }
    }

    /**
     * 麦克风开关
     */
    @Override
    public void changeMic(@NonNull VideoMultiMicBean micBean) {
        if (!isMySelfLink(micBean.getStudentUid())) {//不是自己
            return;
        }
        VMLog.d(TAG, "changeMic  myself,uid=" + micBean.getStudentUid() + ",status=" + micBean.getMicStatus());
        // 1开启
        if (micBean.getMicStatus() == 1) {
            ToastUtil.showToastText("\u8001\u5e08\u5f00\u542f\u4e86\u4f60\u7684\u9ea6\u514b\u98ce\u54e6");
        } else {
            ToastUtil.showToastText("\u8001\u5e08\u5173\u95ed\u4e86\u4f60\u7684\u9ea6\u514b\u98ce\u54e6");
        }
    }

    /**
     * 推流成功后恢复自己的连麦状态
     */
    private void restoreLink() {
        // Example: isLinkMic true but hasInteract false after endInteract → only logs and returns.
        if (!isLinkMic || !hasInteract) {
            VMLog.d(TAG, "restoreLink:isLinkMic=" + isLinkMic+",hasInteract="+hasInteract);
            return;
        }
        if (videoPlayerPresenter != null) {
            // Null until this user has accepted a start at least once.
            if (null != myselfMicBean) {
                VMLog.d(TAG, "restoreLink-------->");
                //开麦
                videoPlayerPresenter.muteLocalAudio(false);
                videoPlayerPresenter.switchAudioRid(myselfMicBean.getRtpId(), userStatusManager.getTeacherInfo().streamId);
                notifyStatusChange(true, myselfMicBean);
            }
        }
    }

    private boolean isFastMode() {
        try {
            // Any exception while reading, such as a context that is not a LiveBaseActivity, is
            // printed and reported as false.
            return LivingRoomViewModel.get((LiveBaseActivity) getControllerProvider().getContext()).fastModeData.getValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void enableFastMode(boolean clickable, String tips) {
        // If no control-bar service is registered, the button state is left unchanged.
        IControlBarComponentService componentService = ControllerProvider.getInstance().findServiceByInterface(IControlBarComponentService.class);
        if (componentService != null) {
            componentService.setFastModeBtnClickable(clickable, tips);
        }
    }


    private Boolean isMySelfLink(Long uid) {
        // Compares with getUid3; uid.longValue() unboxes, so a null uid throws
        // NullPointerException.
        return LiveCommonHelper.getInstance().getUid3() == uid.longValue();
    }

    /**
     * 连麦状态回调通知
     */
    private void notifyStatusChange(boolean isInMic, VideoMultiMicBean micBean) {
        // Carries only inMic and streamId for joins; viewType is filled only for leaves.
        LivingRoomViewModel.MicStatus micStatus = new LivingRoomViewModel.MicStatus<>();
        micStatus.inMic = isInMic;
        micStatus.streamId = micBean.getStreamId();
        if (!isInMic) {//下麦时获取对应的位置
            //根据ID获取位置 avatarView
            BaseAvatarView avatarView = mDiffConfig.getUserAvatarView(micBean.getStudentUid());
            if (avatarView != null) {
                if (avatarView instanceof TeacherVideoAvatarView) {
                    micStatus.viewType = TeacherVideoAvatarView.TeacherType.MAIN_VIEW;
                } else if (avatarView instanceof HxLiveUserAvatarView) {
                    micStatus.viewType = HxLiveUserAvatarView.OtherStuType.MAIN;
                } else if (avatarView instanceof MixStudentAvatarView) {
                    micStatus.viewType = MixStudentAvatarView.OtherStuType.MAIN;
                }
            }
        }
        VMLog.d(TAG, "notifyStatusChange :uid=" + micBean.getStudentUid() + ",isInMic=" + isInMic);
        LivingRoomViewModel.get((FragmentActivity) controllerProvider.getContext())
                .micStatusData.setValue(micStatus);
    }


    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
    }


    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        //取消注册消息解析器
        if (videoMicParser != null) {
            videoMicParser.destroy();
            unRegisterReceiver(videoMicParser);
        }
        //用户状态改变listener移除
        if (userStatusManager != null) {
            userStatusManager.removeChangeListener(userStatusChangeListener);
            userStatusChangeListener = null;
        }
    }


}
