/*
 * Connects a student-on-stage feature to a live classroom. The constructor builds a
 * VideoStuStagePlugin from an inputer and an anonymous StuStageRequester, then registers a
 * VideoStuStageParser with that plugin as its receiver. When a student goes on stage, the
 * callbacks unmute the microphone if that student is the current user, post resume parameters to
 * the LivingRoomViewModel, and add a video listener under studentKey. When the student leaves the
 * stage, the callbacks undo these steps. The static flag
 * AbsPreviewModeStudentVideoListenerImpl.isOriginalStatus is shared state that several callbacks
 * and onDestroy change.
 */
package com.dradenor.yike.mvp.hx.studentsonstage.service;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.util.SwitchConfigUtils;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.ActivityHelper;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.common.videolistener.AbsPreviewModeStudentVideoListenerImpl;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.studentsonstage.StuStageRequester;
import com.dradenor.yike.mvp.hx.studentsonstage.VideoStuStageInputer;
import com.dradenor.yike.mvp.hx.studentsonstage.VideoStuStageParser;
import com.dradenor.yike.mvp.hx.studentsonstage.VideoStuStagePlugin;
import com.dradenor.yike.mvp.hx.studentsonstage.monitors.LittleStarStudentsVideoListenerImpl;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.AnswerResultPlugin;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.XQSinglePraisePresenter;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.service.IXQSinglePraiseComponentService;
import com.dradenor.yike.mvp.plugin.ppt.service.ICourseWareComponentService;
import com.dradenor.yike.mvp.plugin.ppt.util.FeAction;
import com.dradenor.yike.mvp.students.others.hx.service.IGroupStudentsComponentService;
import com.dradenor.yike.mvp.util.BizHelper;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.ArrayList;
import java.util.HashMap;

import app.config2.LiveCommonHelper;

import controller.ComponentProvider;
import controller.ControllerProvider;

import logging.ComponentLogger;

@ComponentService(name = "小讲师")
public class LittleStarComponentServiceImpl extends AbsComponentService implements ILittleStarComponentService {

    /**
     * Supplies the local mute switch, the surface map and the listener registry that the stage
     * callbacks use.
     */
    private MvpVideoPlayerPresenter videoPlayerPresenter;
    private ViewGroup container;
    /**
     * Source of the user list that the uid lookups search; getNiceName and getStudentInfoByUid
     * dereference it without a null check.
     */
    private UserStatusManager userStatusManager;

    /**
     * Together these give the live room id and decide the reward wording and switches in the
     * encouragement popup.
     */
    private long courseId, lessonId;
    private int liveType;
    /**
     * Set to null in onDestroy, so callbacks that fire afterwards check it and fall back to 0,
     * false or null.
     */
    private VideoStuStagePlugin plugin; // 学生上台的插件
    private VideoStuStageParser parser; //学生上台的消息parser
    /**
     * Assigned inside the on-stage callback and cleared on stage-off or destroy, so it is non-null
     * only while a student is on stage.
     */
    private LittleStarStudentsVideoListenerImpl littleStarStudentVideoListener;
    /**
     * The same key goes to addListeners and removeListernr, so removal targets the listener added
     * on stage-on. It is fixed for the class because it comes from the class name's hash.
     */
    private final static int studentKey = -LittleStarStudentsVideoListenerImpl.class.getName().hashCode();
    private static final String TAG = "LittleStartService";

    /**
     * initStuStagePlugin must run last, because building the inputer reads container, the ids and
     * userStatusManager; calling it earlier would pass null or zero values.
     */
    public LittleStarComponentServiceImpl(ComponentProvider controllerProvider, MvpVideoPlayerPresenter videoPlayerPresenter
            , ViewGroup container, UserStatusManager userStatusManager, long courseId, long lessonId, int liveType) {
        super(controllerProvider);
        this.videoPlayerPresenter = videoPlayerPresenter;
        this.userStatusManager = userStatusManager;
        this.container = container;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveType = liveType;

        initStuStagePlugin();
    };

    /**
     * Linear search that returns the first matching nickname, or an empty string when no user has
     * the uid.
     */
    private String getNiceName(long uid) {
        ArrayList<UserStatusManager.UserItem> userList = this.userStatusManager.getUserList();
        for (UserStatusManager.UserItem userItem : userList) {
            if (uid == userItem.uid) {
                return userItem.nickName;
            }
        }
        return "";
    }

    /**
     * Returns null when there is no manager, no list or no matching uid; otherwise it returns the
     * first match's stream id.
     */
    private String queryStreamId(long uid) {
        ArrayList<UserStatusManager.UserItem> userList = null;
        if (this.userStatusManager == null) {
            userList = null;
        } else {
            userList = this.userStatusManager.getUserList();
        }
        if (userList == null) return null;
        for (UserStatusManager.UserItem userItem : userList) {
            if (uid == userItem.uid) {
                return userItem.streamId;
            }
        }
        return null;
    }

    @Override
    public void close() {
        if (this.plugin != null) {
            this.plugin.closeLittleStar();
        }
    }

    /**
     * The flag is reset to true before cleanup. The parser is unregistered only when both plugin
     * and parser exist, and dropping plugin makes any later listener query return defaults.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);

        AbsPreviewModeStudentVideoListenerImpl.isOriginalStatus = true;
        if (plugin != null && parser != null) {
            plugin.unRegisterReceiver(parser);
        }
        this.plugin = null;
        if (this.littleStarStudentVideoListener != null) {
            // The listener is removed from the presenter before it is released, so the presenter
            // does not keep a released listener under studentKey.
            videoPlayerPresenter.removeListernr(studentKey);
            this.littleStarStudentVideoListener.release();
            this.littleStarStudentVideoListener = null;
        }
    }

    /**
     * The context must be a LiveBaseActivity, and for the view model a FragmentActivity; a
     * different context fails the casts with ClassCastException.
     */
    public void initStuStagePlugin() {
        long livingRoomId = RoomData.getLiveRoomId(this.courseId, this.lessonId);
        plugin = new VideoStuStagePlugin(
                new VideoStuStageInputer((LiveBaseActivity) (controllerProvider.getContext())
                        , container
                        , lessonId
                        , courseId
                        , livingRoomId
                        , this.userStatusManager)
                /*上台或下台都要回调*/
                , new StuStageRequester() {
                    XQSinglePraisePresenter presenter;

                    /**
                     * 上台回调
                     */
                    @Override
                    public void OnStuStageOn(long uid, HxLiveUserAvatarView view) {
                        // Only the current user's own stage-on unmutes the local microphone and
                        // marks voice as published; other students leave local audio untouched.
                        if (uid == LiveCommonHelper.getInstance().getUid3()) {
                            videoPlayerPresenter.muteLocalAudio(false);
                            MvpController.publishVoice = true;
                        }
                        LiveBaseActivity liveActivity = (LiveBaseActivity) (getControllerProvider()
                                .getContext());
                        // Posts on-stage state with the view's stream id and type.
                        // LiveData.setValue requires the main thread, so this callback is expected
                        // to run there.
                        LivingRoomViewModel.ResumeParams resumeParams = LivingRoomViewModel.ResumeParams.obtain();
                        resumeParams.onStage = true;
                        resumeParams.streamId = view.streamId;
                        resumeParams.type = view.currentType;
                        LivingRoomViewModel.of((FragmentActivity) controllerProvider.getContext()).resumeParams.setValue(resumeParams);
                        // Assigning the field inside the call keeps a reference that stage-off and
                        // onDestroy later release.
                        videoPlayerPresenter.addListeners(studentKey, littleStarStudentVideoListener = new LittleStarStudentsVideoListenerImpl(liveActivity, videoPlayerPresenter, userStatusManager) {
                            @Override
                            public long getStageUid() {
                                // Returns 0 once the plugin has been dropped; a uid of 0 is what
                                // OnStuStageOff ignores.
                                if (plugin != null) {
                                    return plugin.getStageUid();
                                }
                                return 0;
                            }

                            @Override
                            public boolean isOwnMicING() {
                                if (plugin != null && plugin.isOwnMicING()) return true;
                                return false;
                            }

                            @Override
                            public BaseVideoAvatarView queryOwnerAvatarView() {
                                // Each query also switches the shared preview flag to false, even
                                // when the plugin is gone and null is returned.
                                AbsPreviewModeStudentVideoListenerImpl.isOriginalStatus = false;
                                if (plugin == null) {
                                    ComponentLogger.log("LittleStarStageOn", "queryOwnerAvatarView() -> plugin is null");
                                }
                                return plugin == null ? null : plugin.getStudentView();
                            }

                            @Override
                            public BaseVideoAvatarView queryStudentAvatarView(String streamID) {
                                // streamID must be non-null because equals is called on it. The
                                // plugin's view is returned only when its streamId matches;
                                // otherwise the result is null.
                                BaseVideoAvatarView view1 = plugin == null ? null : plugin.getStudentView();
                                if (plugin == null) {
                                    ComponentLogger.log("LittleStarStageOn", "queryStudentAvatarView() -> plugin is null");
                                }
                                if (view1 != null && streamID.equals(view1.streamId)) {
                                    return view1;
                                }
                                return null;
                            }
                        });
                        ComponentLogger.log("Stream_Mute_Remote", "小讲师上台前：恢复音频 #### start");
                        // Pairs with after() in OnStuStageOff, so the audio strategy sees one
                        // before and one after for each stage cycle.
                        userStatusManager.getAudioStrategy().before();
                    }

                    /**
                     * 下台回调
                     */
                    @Override
                    public void OnStuStageOff(long uid, HxLiveUserAvatarView.OtherStuType otherStuType) {
                        // A uid of 0 means no student, so nothing is reset.
                        if (uid == 0) return;

                        AbsPreviewModeStudentVideoListenerImpl.isOriginalStatus = true;

                        // The removal runs even when the field is already null, so the presenter
                        // drops whatever is registered under studentKey.
                        videoPlayerPresenter.removeListernr(studentKey);
                        if (littleStarStudentVideoListener != null) {
                            littleStarStudentVideoListener.release();
                            littleStarStudentVideoListener = null;
                        }
                        LivingRoomViewModel.ResumeParams resumeParams = LivingRoomViewModel.ResumeParams.obtain();
                        resumeParams.onStage = false;
                        // The stream id is looked up again by uid and may be null if the user is
                        // no longer listed.
                        resumeParams.streamId = queryStreamId(uid);
                        resumeParams.type = otherStuType;
                        LivingRoomViewModel.of((FragmentActivity) controllerProvider.getContext()).resumeParams.setValue(resumeParams);

                        ArrayList<UserStatusManager.UserItem> userList = null;
                        if (userStatusManager == null) {
                            userList = new ArrayList<>(1);
                        } else {
                            userList = userStatusManager.getUserList();
                        }
                        for (UserStatusManager.UserItem userItem : userList) {
                            // Restores only the current user's own microphone from the stored
                            // status. audioStatus 0 mutes it and clears publishVoice; 1 unmutes it
                            // and sets publishVoice; any other value, for example 2, unmutes it
                            // but leaves publishVoice false.
                            if (uid == userItem.uid && uid == LiveCommonHelper.getInstance().getUid3()) {
                                videoPlayerPresenter.muteLocalAudio(userItem.audioStatus == 0);
                                MvpController.publishVoice = (userItem.audioStatus == 1);
                            }
                        }
                        ComponentLogger.log("Stream_Mute_Remote", "小讲师上台后：恢复音频 #### start");
                        userStatusManager.getAudioStrategy().after();
                    }

                    /**
                     * 赞扬回调
                     */
                    @Override
                    public void showEncourageView1(HxStuCommonEncourage.UidListBean uidListBean) {
                        // The unit text depends on the course type. With the score switch on and a
                        // score of 5, clerk becomes "+5" followed by the unit; with the switch off
                        // it stays empty.
                        String desc = BizHelper.isYayady(courseId, lessonId) ? "鸭鸭币" : "学分";
                        String clerk = SwitchConfigUtils.isSwitchEnabled(courseId, lessonId, SwitchKey.SCORE_PERMISSION) ? "+" + uidListBean.score + desc : "";

                        // The popup needs an Activity context, so the start call casts the
                        // provider's context.
                        new AnswerResultPlugin(new InteractResultInfo.InteractResultBuilder(3)
                                .setCreditClerk(clerk)
                                .setTipsContent("大宝要持续加油哦")
                                .setEnergyClerk("")
                                .setLabelPosition(1)
                                .setRightAnswer("")
                                .setSelfAnswer("")
                                .setCourseId(courseId)
                                .setLessonId(lessonId)
                                .setLiveType(liveType)
                                .build()).start((Activity) controllerProvider.getContext());

                    }

                    @Override
                    public void showEncourageView2(HxStuCommonEncourage.UidListBean uidListBean) {
                        // Skipped silently when no praise service is registered.
                        IXQSinglePraiseComponentService impl = ControllerProvider.getInstance()
                                .findServiceByInterface(IXQSinglePraiseComponentService.class);
                        if (impl != null) {
                            // Math.random() is in [0,1), so scaling by 3 and truncating gives 0, 1
                            // or 2 with roughly equal chance; for example 0.7 becomes 2.1, which
                            // truncates to 2. The same number is passed on to show.
                            int type = (int) (Math.random() * 3);
                            String title = "";
                            if (type == 0) {
                                title = ("老师为你点赞");
                            } else if (type == 1) {
                                title = ("老师摸摸你的头");
                            } else if (type == 2) {
                                title = ("老师给你比心");
                            }
                            impl.show(title, null,type);
                        }
                    }

                    @Override
                    public void dismissEncourageView() {
                        if (presenter != null) {
                            presenter.release();
                        }
                    }

                    @Override
                    public SurfaceView getStuSurfaceView(long uid) {
                        // Checked first, so no surface is looked up for an activity that is
                        // already destroyed.
                        if (ActivityHelper.isContextDestroyed(controllerProvider.getContext())) {
                            return null;
                        }

                        // The flag is set to false before the lookups, so it stays false even when
                        // null is returned below.
                        AbsPreviewModeStudentVideoListenerImpl.isOriginalStatus = false;

                        ArrayList<UserStatusManager.UserItem> userList = null;
                        if (userStatusManager == null) {
                            userList = null;
                        } else {
                            userList = userStatusManager.getUserList();
                        }
                        if (userList == null) return null;
                        HashMap<String, SurfaceView> allSurfaceView = videoPlayerPresenter.getAllSurfaceView();
                        if (allSurfaceView == null) {
                            return null;
                        }
                        // The surface map is keyed by stream id, so the uid is first mapped to its
                        // user's stream id. A missing user or a missing surface gives null.
                        for (UserStatusManager.UserItem userItem : userList) {
                            if (uid == userItem.uid) {
                                return allSurfaceView.get(userItem.streamId);
                            }
                        }
                        return null;
                    }

                    @Override
                    public HxLiveUserAvatarView.OtherStuType getStudentType(long uid) {
                        IGroupStudentsComponentService impl = ControllerProvider.getInstance()
                                .findServiceByInterface(IGroupStudentsComponentService.class);
                        // NO_VIDEO is the fallback both when the group service is absent and when
                        // it has no view for the uid.
                        if (impl == null) return HxLiveUserAvatarView.OtherStuType.NO_VIDEO;
                        BaseVideoAvatarView avatarView = (HxLiveUserAvatarView) impl.queryUserAvatarView(uid);
                        if (avatarView == null) {
                            ComponentLogger.log(TAG, "not found HxLiveUserAvatarView");
                            return HxLiveUserAvatarView.OtherStuType.NO_VIDEO;
                        }
                        // Assumes the view's currentType holds an OtherStuType; any other value
                        // fails this cast.
                        return (HxLiveUserAvatarView.OtherStuType) avatarView.currentType;
                    }

                    @Override
                    public UserStatusManager.UserItem getStudentInfoByUid(long uid) {
                        // Returns the first user with the uid, or null. Both outcomes are logged.
                        ArrayList<UserStatusManager.UserItem> userItems = LittleStarComponentServiceImpl.this.userStatusManager.getUserList();
                        for (UserStatusManager.UserItem user : userItems) {
                            if (user.uid == uid) {
                                ComponentLogger.log(TAG, "found UserItem -> uid: " + uid);
                                return user;
                            }
                        }
                        ComponentLogger.log(TAG, "not found UserItem -> uid: " + uid);
                        return null;
                    }

                    @Override
                    public void openMic() {
                        // Unmutes without updating MvpController.publishVoice, unlike the stage-on
                        // path.
                        if (videoPlayerPresenter != null) {
                            videoPlayerPresenter.muteLocalAudio(false);
                        }
                    }

                    @Override
                    public void sendToPPt(String cmd) {
                        // The catch also covers a NullPointerException when no course-ware service
                        // is registered; any failure is printed and swallowed.
                        try {
                            ControllerProvider.getInstance()
                                    .findServiceByInterface(ICourseWareComponentService.class)
                                    .injectData2CourseWare(FeAction.HXSendData.getJsName(), cmd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // The parser wraps the finished plugin and is registered last. onDestroy unregisters this
        // same instance.
        parser = new VideoStuStageParser(plugin);
        plugin.registerReceiver(parser);
    }
}
