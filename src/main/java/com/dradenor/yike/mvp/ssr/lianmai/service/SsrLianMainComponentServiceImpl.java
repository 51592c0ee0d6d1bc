/*
 * Runs the LianMain session in a study room: at construction a signal consumer, given this
 * service, is registered for the room built from the course and lesson ids. Each request, start,
 * cancel or end call first stores its model and clears the answer service's plugin, then lazily
 * builds a SsrLianMainPlugin hosted in a fresh Component view inside the container and forwards
 * the call. Start also saves the teacher stream's mute status and mutes or unmutes it depending on
 * whether the session is for the current user. Cancel, end and clearPlugin drop the plugin,
 * restore that saved status and remove the Component views. onDestroy unregisters the consumer and
 * destroys the plugin.
 */
package com.dradenor.yike.mvp.ssr.lianmai.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.widget.InitConfig;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.service.ITeacherAvatarComponentService;
import com.dradenor.yike.mvp.ssr.answerq.service.ISsrAnswerComponentService;
import com.dradenor.yike.mvp.ssr.config.SsrLog;
import com.dradenor.yike.mvp.ssr.lianmai.consumer.SsrLianMaiSignalConsumer;
import com.dradenor.yike.mvp.ssr.lianmai.model.SsrLianMainModel;
import com.dradenor.yike.mvp.ssr.lianmai.plugin.ISsrLianMaiRequester;
import com.dradenor.yike.mvp.ssr.lianmai.plugin.SsrLianMainPlugin;
import com.dradenor.yike.mvp.ssr.utils.SsrAudioMuteStrategy;
import com.dradenor.yike.mvp.students.others.hx.service.IGroupStudentsComponentService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config2.LiveCommonHelper;

import roomconfig.SwitchConfigLoader;

import controller.ComponentProvider;
import controller.ControllerProvider;

@ComponentService(name = "自习室视频连麦")
public class SsrLianMainComponentServiceImpl extends AbsComponentServiceV2 implements ISsrLianMainComponentService {

    private static final String TAG = "cs-ssrLiaMain";
    private MvpVideoPlayerPresenter videoPresenter;
    private UserStatusManager userStatusManager;
    private ViewGroup container;
    /**
     * Last model passed to any session call; restoreAudio reads its privateChatUid, so it must be
     * set before restoring.
     */
    private SsrLianMainModel ssrLianMainModel;

    /**
     * Null until tryCheckPlugin builds it, and set back to null after cancel, end, clearPlugin and
     * onDestroy, so the next call builds a new one.
     */
    private SsrLianMainPlugin plugin;
    private SsrLianMaiSignalConsumer consumer;
    private long courseId;
    private long lessonId;

    public SsrLianMainComponentServiceImpl(
            ComponentProvider controllerProvider, MvpVideoPlayerPresenter videoPresenter,
            ViewGroup container, UserStatusManager userStatusManager, long courseId, long lessonId) {
        super(controllerProvider);
        this.videoPresenter = videoPresenter;
        this.userStatusManager = userStatusManager;
        this.container = container;
        this.courseId = courseId;
        this.lessonId = lessonId;

        // Registering in the constructor means signals can reach this service as soon as it
        // exists.
        init();
    }

    private void clearPluginInner(SsrLianMainModel ssrLianMainModel) {
        tryCheckPlugin();
        if (plugin != null) {
            plugin.cancelLianMain(ssrLianMainModel);
            plugin = null;
        }

        destroy();
    }

    /**
     * Gives the teacher's audio back, once a start has saved it; the log (and its debug toast) is
     * left out when log is null.
     */
    private void restoreAudio(String log) {
        // The strategy only exists after a startLianMain, so cancelling or clearing before any
        // start leaves the teacher's audio untouched.
        if (ssrAudioMuteStrategy == null) {
            return;
        }
        ssrAudioMuteStrategy.end(ssrLianMainModel.privateChatUid);
        if (log != null) {
            SsrLog.d(TAG, log);
            if (LiveCommonHelper.isQaOrDebug2()) {
                ToastUtil.showToastText("恢复主讲音频");
            }
        }
        // The teacher stream is addressed by the pull address, which is reloaded from the switch
        // config on each use.
        String pullAddress = SwitchConfigLoader.load(courseId, lessonId).config.pullAddress;
        // Reapplies the status read at start: if the teacher was unmuted (false) and a start for
        // another user muted it, this sets false again.
        videoPresenter.muteId(teacherAudioStatusBeforeAction, pullAddress, 1);
    }

    /**
     * Nulling the strategy makes the next start save the mute status anew; callers that restore
     * audio must do so before calling this.
     */
    private void destroy() {
        ssrAudioMuteStrategy = null;
        if (container != null) {
            InitConfig.removeViewsMatching(container, new InitConfig.ViewMatcher() {
                @Override
                public boolean instanceOf(View view) {
                    return view instanceof Component;
                }
            });
        }
    }

    private void init() {
        consumer = new SsrLianMaiSignalConsumer(this, RoomData.getLiveRoomId(courseId, lessonId));
        registerReceiver(consumer);
    }

    /**
     * Marker view type, so removal touches only the views this service added to the container.
     */
    public class Component extends FrameLayout {

        public Component(@NonNull Context context) {
            super(context);
        }
    }

    /**
     * No-op while a plugin exists; otherwise stale Component views are removed first, so a new
     * plugin never shares the container with an old one's view.
     */
    private void tryCheckPlugin() {
        if (plugin != null) return;
        InitConfig.removeViewsMatching(container, new InitConfig.ViewMatcher() {
            @Override
            public boolean instanceOf(View view) {
                return view instanceof Component;
            }
        });
        Component component = new Component(controllerProvider.getContext());
        container.addView(component);
        // The provider's context must be an Activity, or the cast throws; the requester lets the
        // plugin look up avatar views only when it needs them.
        plugin = new SsrLianMainPlugin((Activity) controllerProvider.getContext(), component, courseId, lessonId, new ISsrLianMaiRequester() {
            @Override
            public HxLiveUserAvatarView getOwnerSurfaceView() {
                IGroupStudentsComponentService service = ControllerProvider.getInstance().findServiceByInterface(IGroupStudentsComponentService.class);
                if (service != null) {
                    // The current user's own avatar is found by the uid from LiveCommonHelper;
                    // null when the group students service is not registered.
                    return (HxLiveUserAvatarView) service.queryUserAvatarView(LiveCommonHelper.getInstance().getUid3());
                }
                return null;
            }

            @Override
            public BaseVideoAvatarView getTeacherSurfaceView() {
                ITeacherAvatarComponentService service = ControllerProvider.getInstance().findServiceByInterface(ITeacherAvatarComponentService.class);
                if (service != null) {
                    return service.queryTeacherVideoAvatarView();
                }
                return null;
            }

            @NonNull
            @Override
            public List<HxLiveUserAvatarView> queryGroupStudentAvatarViews() {
                ArrayList<UserStatusManager.UserItem> userStatuses = userStatusManager.getUserList();
                // A null or empty user list returns an empty list without querying the group
                // students service.
                if (userStatuses == null || userStatuses.isEmpty()) {
                    return Collections.emptyList();
                }

                IGroupStudentsComponentService service = ControllerProvider.getInstance().findServiceByInterface(IGroupStudentsComponentService.class);
                if (service != null) {
                    List<HxLiveUserAvatarView> groupStudentAvatar = new ArrayList<>();
                    for (UserStatusManager.UserItem userStatus:userStatuses) {
                        HxLiveUserAvatarView hxLiveUserAvatarView = (HxLiveUserAvatarView) service.queryUserAvatarView(userStatus.uid);
                        // Users without a view are logged and skipped, so the result can be
                        // shorter than the user list.
                        if (hxLiveUserAvatarView == null) {
                            SsrLog.e(TAG, "HxLiveUserAvatarView not found. " + userStatus.uid);
                            continue;
                        }
                        groupStudentAvatar.add(hxLiveUserAvatarView);
                    }
                    return groupStudentAvatar;
                } else {
                    SsrLog.e(TAG, "IGroupStudentsComponentService not found.");
                    return Collections.emptyList();
                }
            }
        });
    }

    private void tryReleaseAnswerService() {
        // Every session call clears the answer service's plugin first, when that service is
        // registered.
        ISsrAnswerComponentService service = ControllerProvider.getInstance().findServiceByInterface(ISsrAnswerComponentService.class);
        if (service != null) {
            service.clearPlugin();
        }
    }

    @Override
    public void requestLianMain(SsrLianMainModel ssrLianMainModel) {
        this.ssrLianMainModel = ssrLianMainModel;
        tryReleaseAnswerService();
        tryCheckPlugin();
        if (plugin != null) {
            plugin.requestLianMain(ssrLianMainModel);
        }
    }

    @Override
    public void startLianMain(SsrLianMainModel ssrLianMainModel) {
        this.ssrLianMainModel = ssrLianMainModel;
        tryReleaseAnswerService();
        tryCheckPlugin();
        if (plugin != null) {
            plugin.startLianMain(ssrLianMainModel);
        }

        // Only the first start after destroy saves the status and mutes; a repeated start while
        // the strategy lives changes no audio and keeps the first saved status.
        if (ssrAudioMuteStrategy == null) {
            ssrAudioMuteStrategy = new SsrAudioMuteStrategy(videoPresenter, userStatusManager);
            ssrAudioMuteStrategy.startBefore(ssrLianMainModel.privateChatUid);

            String pullAddress = SwitchConfigLoader.load(courseId, lessonId).config.pullAddress;
            // Read before muting so restoreAudio can return the stream to exactly this status.
            teacherAudioStatusBeforeAction = videoPresenter.getStreamAudioMuteStatus(pullAddress);
            // For the current user the teacher stream is unmuted (false); for anyone else it is
            // muted (true).
            if (ssrLianMainModel.isForMe()) {
                SsrLog.d(TAG, "私聊开始【自己】，拉主讲音频");
                if (LiveCommonHelper.isQaOrDebug2()) {
                    ToastUtil.showToastText("拉主讲音频");
                }
                videoPresenter.muteId(false, pullAddress, 1);
            } else {
                SsrLog.d(TAG, "私聊开始【吃瓜】，关闭主讲音频");
                if (LiveCommonHelper.isQaOrDebug2()) {
                    ToastUtil.showToastText("关主讲音频");
                }
                videoPresenter.muteId(true, pullAddress, 1);
            }
        }
    }

    /**
     * Non-null marks a started session whose teacher audio still has to be restored.
     */
    private SsrAudioMuteStrategy ssrAudioMuteStrategy;
    /**
     * Teacher stream mute status as read when the session started.
     */
    private boolean teacherAudioStatusBeforeAction;

    @Override
    public void cancelLianMain(SsrLianMainModel ssrLianMainModel) {
        this.ssrLianMainModel = ssrLianMainModel;
        tryReleaseAnswerService();
        // With no plugin, one is built just to receive the cancel, then dropped so the next call
        // builds a fresh one.
        tryCheckPlugin();
        if (plugin != null) {
            plugin.cancelLianMain(ssrLianMainModel);
            plugin = null;
        }

        // Must run before destroy, which nulls the strategy; in the other order the audio would
        // never be restored.
        restoreAudio("私聊取消，恢复主讲音频");

        destroy();
    }

    @Override
    public void endLianMain(SsrLianMainModel ssrLianMainModel) {
        this.ssrLianMainModel = ssrLianMainModel;
        tryReleaseAnswerService();
        tryCheckPlugin();
        if (plugin != null) {
            plugin.endLianMain(ssrLianMainModel);
            plugin = null;
        }

        restoreAudio("私聊结束，恢复主讲音频");

        destroy();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        // Read into a local before unregistering so the check and the call use the same reference.
        SsrLianMaiSignalConsumer consumer = this.consumer;
        if (consumer != null) {
            unRegisterReceiver(consumer);
        }
        // Unlike cancel and end, teardown here removes the views without restoring the teacher's
        // audio.
        destroy();
        SsrLianMainPlugin plugin = this.plugin;
        if (plugin != null) {
            plugin.onDestroy(owner);
            this.plugin = null;
        }
    }

    @Override
    public void clearPlugin() {
        // Same sequence as cancel but through plugin.clearPlugin, and the audio is restored with
        // no log or toast.
        tryCheckPlugin();
        if (plugin != null) {
            plugin.clearPlugin();
            plugin = null;
        }

        restoreAudio(null);

        destroy();
    }
}
