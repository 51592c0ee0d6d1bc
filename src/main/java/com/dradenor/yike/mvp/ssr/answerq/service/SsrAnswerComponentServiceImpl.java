/*
 * Routes a study room's answer-session signals into a UI plugin that it creates only when needed,
 * and manages the teacher's audio around each session. The constructor stores the room and player
 * references, then registers a signal consumer that calls request, start, end and cancel on this
 * object. Each of those four first clears any mic-link plugin, then creates the answer plugin if
 * it is absent and passes the model to it. Start also saves the teacher stream's mute state and
 * creates the mute strategy; end, cancel and clearPlugin use that saved state to restore the audio
 * before dropping the strategy. onDestroy unregisters the consumer and releases the plugin without
 * touching audio.
 */
package com.dradenor.yike.mvp.ssr.answerq.service;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.ssr.answerq.consumer.SsrAnswerSignalConsumer;
import com.dradenor.yike.mvp.ssr.answerq.model.SsrAnswerModel;
import com.dradenor.yike.mvp.ssr.answerq.plugin.ISsrAnswerRequester;
import com.dradenor.yike.mvp.ssr.answerq.plugin.SsrAnswerPlugin;
import com.dradenor.yike.mvp.ssr.config.SsrLog;
import com.dradenor.yike.mvp.ssr.lianmai.service.ISsrLianMainComponentService;
import com.dradenor.yike.mvp.ssr.utils.SsrAudioMuteStrategy;
import com.dradenor.yike.mvp.students.others.hx.service.IGroupStudentsComponentService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.StreamPlayerController;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import app.config2.LiveCommonHelper;

import controller.ComponentProvider;
import controller.ControllerProvider;

import roomconfig.SwitchConfigLoader;

/**
 * 答疑业务组件入口，包括请求答疑、开始答疑、结束答疑、取消答疑事件的派发
 **/
@ComponentService(name = "自习室答疑服务")
public class SsrAnswerComponentServiceImpl extends AbsComponentServiceV2 implements ISsrAnswerComponentService {

    private static final String TAG = "cs-ssrAnswerQuestion"; //答疑业务log前缀统一管理
    /**
     * Most methods check this through PatchProxy at their top; when a redirect reports the call as
     * supported, the method returns early and skips its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * tryCheckPlugin creates this on demand, and end, cancel, clearPlugin and onDestroy set it
     * back to null so the next signal builds a fresh one; request keeps it, so a following start
     * reuses the same plugin.
     */
    private SsrAnswerPlugin plugin;   //自习室答疑业务组件
    private ViewGroup container;    //自习室的上层容器
    /**
     * Holds the most recent model received; restoreAudio reads its answerUid, which is safe
     * because the strategy only exists after start has stored a model here.
     */
    private SsrAnswerModel ssrAnswerModel;  //答疑model
    private long courseId;  // 课程id
    private long lessonId;  // 课次id
    private SsrAnswerSignalConsumer consumer; //答疑信令接收处理器
    private MvpVideoPlayerPresenter videoPresenter;//视频presenter（提供播放器及其他能力，自习室音视频的总节点）
    private UserStatusManager userStatusManager;//自习室用户状态管理
    /**
     * Non-null only between a start and the next end, cancel, clearPlugin or onDestroy; its
     * presence tells restoreAudio that there is audio to give back, and tells start not to save
     * the mute state a second time.
     */
    private SsrAudioMuteStrategy ssrAudioMuteStrategy; //自习室的静音策略管理
    /**
     * Has meaning only while ssrAudioMuteStrategy is non-null, because start writes it in the same
     * step that creates the strategy.
     */
    private boolean teacherAudioStatusBeforeAction;     // 记录答疑前老师音频的状态


    public SsrAnswerComponentServiceImpl(ComponentProvider componentProvider, MvpVideoPlayerPresenter videoPresenter,
                                         ViewGroup container, UserStatusManager userStatusManager,
                                         long courseId, long lessonId) {
        super(componentProvider);
        this.videoPresenter = videoPresenter;
        this.userStatusManager = userStatusManager;
        this.container = container;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // init runs last because the consumer's room id is built from courseId and lessonId, so
        // those fields must already be set.
        init();
    }

    private void clearPluginInner(SsrAnswerModel model ){
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 57752, new Class[]{SsrAnswerModel.class}, Void.TYPE).isSupported) {
            return;
        }
        tryCheckPlugin();
        if (plugin != null) {
            plugin.endAnswerQuestion(model);
            plugin = null;
        }
    }

    private void destroy() {
        /*
        释放函数时，业务组件的静音策略组件设置为null，此时，若收到了对应的cancel或者是end的答疑消息，就不再重复的处理老师音频逻辑，此处仅需要清空本地的静音业务组件
         */
        ssrAudioMuteStrategy = null;
    }

    /** Gives the teacher's audio back, once a start has saved it; the log is left out when log is null. */
    private void restoreAudio(String log) {
        // With no strategy, either no start has changed the audio or the audio was already
        // restored, so there is nothing to undo; this makes a second end or cancel do nothing
        // here.
        if (ssrAudioMuteStrategy == null) {
            return;
        }
        ssrAudioMuteStrategy.end(ssrAnswerModel.answerUid);
        if (log != null) {
            SsrLog.d(TAG, log);
        }
        // This is the same teacher stream key that start used, so the saved flag goes back onto
        // the stream it was read from. Example: the teacher is audible (false) before start, and a
        // student who is not the target is muted with true; here muteId(false, key, 1) makes the
        // teacher audible again.
        String pullStreamKey = SwitchConfigLoader.load(courseId, lessonId).streamInfo.pullAddress;
        videoPresenter.muteId(teacherAudioStatusBeforeAction, pullStreamKey, 1);
    }

    /**
     * 在这里注册事件消费者
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57745, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The consumer receives this service and the live room id, and its incoming signals drive
        // the four answer methods below.
        consumer = new SsrAnswerSignalConsumer(this, RoomData.getLiveRoomId(courseId, lessonId));
        registerReceiver(consumer);
    }

    private void tryCheckPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57746, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (plugin == null) {
            // The provider's context is cast to Activity, so a context of any other type makes
            // this throw ClassCastException.
            plugin = new SsrAnswerPlugin((Activity) controllerProvider.getContext(), container, courseId, lessonId,
                    new ISsrAnswerRequester() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public HxLiveUserAvatarView getOwnerSurfaceView() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57755, new Class[0], HxLiveUserAvatarView.class);
                            if (result.isSupported) {
                                return (HxLiveUserAvatarView) result.result;
                            }
                            // The students service is looked up on every call; if it is absent the
                            // plugin gets null, otherwise it gets the current user's avatar view,
                            // found by the uid from getUid3.
                            IGroupStudentsComponentService service = ControllerProvider.getInstance().findServiceByInterface(IGroupStudentsComponentService.class);
                            if (service == null) {
                                return null;
                            }
                            return (HxLiveUserAvatarView) service.queryUserAvatarView(LiveCommonHelper.getInstance().getUid3());
                        }


                        /**
                         * @return 直播流控制面板
                         */
                        @Override
                        public StreamPlayerController requestStreamController() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57756, new Class[0], StreamPlayerController.class);
                            if (result.isSupported) {
                                return (StreamPlayerController) result.result;
                            }
                            // The video presenter itself is handed over as the stream controller
                            // that the plugin drives.
                            return videoPresenter;
                        }

                        @Override
                        public SurfaceView requestAnswerStreamView(String streamKey) {
                            // This always returns null, so the plugin never gets a separate answer
                            // stream view from here.
                            return null;
                        }
                    });
        }
    }

    @Override
    public void cancelAnswerQuestion(SsrAnswerModel ssrAnswerModel) {
        if (PatchProxy.proxy(new Object[]{ssrAnswerModel}, this, changeQuickRedirect, false, 57749, new Class[]{SsrAnswerModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The model is stored before restoreAudio runs, so the cancel model's answerUid is the one
        // passed to the strategy's end.
        this.ssrAnswerModel = ssrAnswerModel;
        tryReleaseLianMainService();    // 取消答疑优先放掉连麦业务，先放业务，再换静音
        tryCheckPlugin();                                       // 其次，处理答疑业务
        if (plugin != null) {
            plugin.cancelAnswerQuestion(ssrAnswerModel);
            plugin = null;
        }
        restoreAudio("答疑取消，恢复主讲音频");
        // Dropping the strategy after restoring means a later end for the same session returns
        // early in restoreAudio.
        destroy();
    }

    @Override
    public void clearPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57751, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Like cancel and end, a started answer gives the students' and the teacher's audio back
        // before its strategy is dropped.
        tryCheckPlugin();
        // tryCheckPlugin builds a plugin even when none existed, so the plugin cleared here may
        // have just been created.
        if (plugin != null) {
            plugin.clearPlugin();
            plugin = null;
        }
        // A null log only suppresses the log line; the audio is still restored if a start is
        // pending.
        restoreAudio(null);
        destroy();
    }

    @Override
    public void endAnswerQuestion(SsrAnswerModel ssrAnswerModel) {
        if (PatchProxy.proxy(new Object[]{ssrAnswerModel}, this, changeQuickRedirect, false, 57750, new Class[]{SsrAnswerModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.ssrAnswerModel = ssrAnswerModel;
        tryReleaseLianMainService();    // 结束答疑优先放掉连麦业务，先放业务，再换静音
        tryCheckPlugin();
        if (plugin != null) {
            // The plugin receives the end model and is then released, so the next request or start
            // creates a new one.
            plugin.endAnswerQuestion(ssrAnswerModel);
            plugin = null;
        }
        restoreAudio("答疑结束，恢复主讲音频");
        destroy();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 57754, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Unregistering first stops new signals from reaching this service during teardown.
        if (consumer != null){
            unRegisterReceiver(consumer);
            consumer = null;
        }
        // This only drops the strategy; unlike end and cancel, the teacher's audio is not restored
        // here.
        destroy();
        if (plugin != null) {
            plugin.onDestroy(owner);
            plugin = null;
        }
    }

    private void tryReleaseLianMainService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57753, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The mic-link service's clearPlugin runs before the answer plugin is touched; if that
        // service is not found, this step is skipped.
        ISsrLianMainComponentService findServiceByInterface = ControllerProvider.getInstance().findServiceByInterface(ISsrLianMainComponentService.class);
        if (findServiceByInterface != null) {
            findServiceByInterface.clearPlugin();
        }
    }

    @Override
    public void requestAnswerQuestion(SsrAnswerModel ssrAnswerModel) {
        if (PatchProxy.proxy(new Object[]{ssrAnswerModel}, this, changeQuickRedirect, false, 57747, new Class[]{SsrAnswerModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike start, request changes no audio and keeps the plugin for the coming start.
        this.ssrAnswerModel = ssrAnswerModel;
        tryReleaseLianMainService();
        tryCheckPlugin();
        if (this.plugin != null) { // 答疑业务组件，处理请求的ui部分
            plugin.requestAnswerQuestion(ssrAnswerModel);
        }
    }

    @Override
    public void startAnswerQuestion(SsrAnswerModel ssrAnswerModel) {
        if (PatchProxy.proxy(new Object[]{ssrAnswerModel}, this, changeQuickRedirect, false, 57748, new Class[]{SsrAnswerModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.ssrAnswerModel = ssrAnswerModel;
        tryReleaseLianMainService();    //开始答疑优先放掉连麦业务，先放业务，再换静音
        tryCheckPlugin();
        if (this.plugin != null) {  // 答疑业务组件，处理开始的ui部分
            plugin.startAnswerQuestion(ssrAnswerModel);
        }
        // 到这个时候，需要开始静音老师了，但是需要记录一下当前老师音频的静音状态
        if (this.ssrAudioMuteStrategy == null) {
            // The strategy is created only if none exists, so a repeated start keeps the mute
            // state saved by the first one; startBefore receives the answer uid before any teacher
            // audio changes.
            ssrAudioMuteStrategy = new SsrAudioMuteStrategy(videoPresenter, userStatusManager);
            ssrAudioMuteStrategy.startBefore(ssrAnswerModel.answerUid);
            // 暂停老师
            // 解析出老师的流key
            String pullStreamKey = SwitchConfigLoader.load(courseId, lessonId).streamInfo.pullAddress;
            // 先，拿一下当前老师音频的静音状态
            teacherAudioStatusBeforeAction = videoPresenter.getStreamAudioMuteStatus(pullStreamKey);
            // The target student gets the teacher stream unmuted (false) so they hear the answer,
            // while every other student has it muted (true); the saved state lets end or cancel
            // undo either choice.
            if (ssrAnswerModel.isForMe()) {
                // 是给自己的答疑，拉流
                SsrLog.d(TAG, "答疑开始【自己】，拉主讲音频");
                videoPresenter.muteId(false, pullStreamKey, 1);
            } else {
                // 关闭老师音频拉流
                SsrLog.d(TAG, "答疑开始【吃瓜】，关闭主讲音频");
                videoPresenter.muteId(true, pullStreamKey, 1);
            }
        }
    }
}
