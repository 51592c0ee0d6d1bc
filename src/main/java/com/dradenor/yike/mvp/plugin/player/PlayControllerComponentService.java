/*
 * Drives one BasePlayer for the recorded-lesson room. The constructor reads the start position,
 * URLs, split content and fake-live start time from the preloading cache, creates the main and
 * avatar views and the player, and watches the room's liveStatus so it can pause. startPlay builds
 * a VideoConfig from that state plus remote config and installs a listener whose callbacks update
 * isReady, isError, startPos and mHasPlayFinished. The lifecycle callbacks read those flags,
 * together with the digital-human, book-speak, stream and unstarted-class services, to decide
 * whether to pause or restart the player. A main-looper handler polls once a second until the
 * digital-human lesson start time has passed, then calls startPlay.
 */
package com.dradenor.yike.mvp.plugin.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.api.PlayerCallback;
import app.api.ScaleMode;
import app.api.SplitContent;
import app.config2.LiveCommonHelper;
import app.log4.EnterRoomStats;
import app.player2.BasePlayer;
import app.player2.EmptyPlayerListener;
import app.player2.VideoPlayerManager;
import app.stat.StatReporter;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheManager;
import com.baidu.homework.livecommon.config.ConfigManager;
import com.baidu.homework.livecommon.event.process.ProcessEvents;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.playback.PlayProgressManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.api.LcsNativeAPI;
import com.syronix.player.render.UnionPlayerView;
import com.syronix.player.video.model.VideoConfig;
import com.syronix.viewmodel.RecordPlayTimeViewModel;
import com.dradenor.yike.mvp.allspeak.IBookSpeakServiceImpl;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.banxue.BanxueClassUnStartComponentService;
import com.dradenor.yike.mvp.mix.banxue.IBanxueClassUnStartComponentService;
import com.dradenor.yike.mvp.mix.service.ICourseAreaStreamService;
import com.dradenor.yike.mvp.mix.service.half.entity.DefinitionInfo;
import com.dradenor.yike.mvp.plugin.common.util.MvpStat;
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhInteractState;
import com.dradenor.yike.mvp.plugin.digitalhuman.service.IDigitalHumanInteractComponentService;
import com.dradenor.yike.mvp.plugin.own.AiMyViewUtil;
import com.dradenor.yike.mvp.service.definition.IDefinitionToastComponentService;
import com.dradenor.yike.mvp.util.PlayerConfigUtil;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import controller.ComponentProvider;
import controller.ControllerProvider;

import java.util.Map;

import logging.Logger;

import ping.ConfigHelper;

import roomconfig.SwitchConfigLoader;

import config.ConfigKeys;

@ComponentService(name = "录播-播放控制")
public class PlayControllerComponentService extends AbsComponentService implements IPlayControllerComponentService {

    /**
     * Passed to every PatchProxy.proxy call in this class. When that call reports isSupported, its
     * result is used and the rest of the method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PlayController";
    /**
     * Message code for the once-a-second digital-human start-time poll. It is both sent and
     * removed on peopleTimeHandler, so no other message on that handler may reuse it.
     */
    private static final int PEOPLE_LIVE_TIMER_PLAY_CYCLE = 0x455;
    public static Logger L = new Logger("video_play", true);

    /**
     * Key used to look up PreloadingCache, InitRoomCache, BigReaderStateUtil and RoomData entries
     * for this lesson.
     */
    protected long courseId, lessonId;

    private UnionPlayerView mainPlayerView, avatarPlayerView;
    /**
     * Set to true only in onCompleted and never set back to false here. onResume reads it so that
     * a finished digital-human lesson is not restarted.
     */
    private boolean mHasPlayFinished = false;
    /**
     * Non-zero only when initParam finds the timestamp-sync flag. A positive value blocks seekTo
     * and lets onPause and onResume act on the player before the first frame has arrived.
     */
    private long mHlsLivingStartTime = 0;
    /**
     * isPause is toggled by onPause and onResume and read on the first frame. isOnStopState
     * carries onStop through to onResume. isReady is set on the first frame. isError is set by
     * onError or pause(true) and consumed by resume. isNeedResume records whether the player was
     * playing at onPause.
     */
    private boolean isPause = false, isOnStopState = false, isReady = false, isError = false, isNeedResume = false;

    //播放器的倍速值
    private float playSpeed = 1f;
    /**
     * Created lazily by getPeopleTimeHandler. Use that getter rather than reading this field
     * directly.
     */
    private Handler peopleTimeHandler;
    //数字人的开始播放时间
    private long mPeopleLessonStartTime = 0;
    /**
     * Becomes true once the start time has passed and startPlay has been triggered. It stops the
     * poll loop and stops onStop and onResume from touching the handler.
     */
    private boolean mHasLivePeopleTimeEnd = false;
    private UserStatusManager mUserStatusManager;

    // 单一播放器内核
    private BasePlayer player;

    /**
     * Position in milliseconds. initParam seeds it, onTimeUpdate overwrites it, and onCompleted
     * resets it to 0, so the next startPlay begins from the last reported time.
     */
    private int startPos;
    private String playUrl;
    /**
     * Never null: it falls back to an empty array when the server list is missing.
     */
    private String[] playUrls;
    private SplitContent splitContent;

    /**
     * initParam fills the fields that startPlay later reads. The player is created here but gets
     * no video config until startPlay runs. The observer is registered with observeForever, which
     * is not tied to a lifecycle, so onDestroy must remove it.
     */
    public PlayControllerComponentService(ComponentProvider componentProvider, long courseId, long lessonId, UserStatusManager mUserStatusManager) {
        super(componentProvider);
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.mUserStatusManager = mUserStatusManager;

        initParam();
        initPlayer();

        // 状态为 true 时暂停播放
        ViewModelProviders.of((LiveBaseActivity) componentProvider.getContext()).get(LivingRoomViewModel.class).liveStatus.observeForever(observer);
    }

    /**
     * Only a true value pauses the player. Null and false are ignored. pause(false) leaves isError
     * cleared, so a later resume() takes the start4 path rather than rebuilding with startPlay.
     */
    private Observer<Boolean> observer = aBoolean -> {
        if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 53641, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (aBoolean != null && aBoolean) {
            pause(false);
        }
    };

    //获取ntp地址
    private String getNtpUrl() {
        // Returns the configured NTP URL, or an empty string when none is set. startPlay passes
        // the result to setFallbackUrl.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53619, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String ntpUrl = ConfigHelper.fetchNtpUrl();
        L.e(TAG, "tag5 ntpUrl= " + ntpUrl);
        if (!TextUtils.isEmpty(ntpUrl)) {
            return ntpUrl;
        }
        return "";
    }

    /*每秒检查数字人开课时间是否已到*/
    private Handler getPeopleTimeHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53621, new Class[0], Handler.class);
        if (result.isSupported) {
            return (Handler) result.result;
        }
        // Built once, on the main looper, so handleMessage and any startPlay it triggers run on
        // the main thread.
        if (peopleTimeHandler == null) {
            peopleTimeHandler = new Handler(Looper.getMainLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 53649, new Class[]{Message.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // While the end flag is false, each message checks the time and queues the
                    // next check 1000 ms later. Once hasEndPeopleLessonTime sets the flag, the
                    // next message stops the chain.
                    if (msg.what == PEOPLE_LIVE_TIMER_PLAY_CYCLE && !mHasLivePeopleTimeEnd) {
                        hasEndPeopleLessonTime();
                        sendEmptyMessageDelayed(PEOPLE_LIVE_TIMER_PLAY_CYCLE, 1 * 1000);
                    }
                }
            };
        }
        return peopleTimeHandler;
    }

    /**
     * Compares the digital-human start time with the approximate server time. Example: start
     * 1_000_010_000 and now 1_000_000_000 gives differTime 10000, so it returns and waits. About
     * ten polls later differTime is 0 or less, the flag is set and startPlay runs once. When no
     * start time has been given (0), nothing happens.
     */
    private void hasEndPeopleLessonTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53622, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        L.e(TAG, "tag5 deal people lesson time");
        if (!mHasLivePeopleTimeEnd && mPeopleLessonStartTime > 0) {
            long differTime = mPeopleLessonStartTime - DateUtils.getApproximateServerTimeMillis();
            if (differTime > 0) {
                return;
            }
            mHasLivePeopleTimeEnd = true;
            startPlay();
        }
    }

    private void initParam() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53610, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 预加载信息
        TeachingPreloading prepareInfo = PreloadingCache.getInstance().getValueForce(courseId, lessonId);

        // The server progress is in seconds and the player uses milliseconds, so a progress of 75
        // becomes 75000.
        startPos = prepareInfo.mixRoomVideoInfo.currentVideoProgress * 1000;
        L.e(TAG, "startPos = " + startPos);
        // 重新进入直播间恢复进度
        Integer storePos = RecordPlayTimeViewModel.getViewModel((LiveBaseActivity) controllerProvider.getContext()).positionLiveData.getValue();
        if(storePos != null && storePos > 0){
            L.e(TAG, "storePos = " + storePos);
            startPos = storePos;
        }

        playUrl = prepareInfo.mixRoomVideoInfo.videoAddress;
        playUrls = prepareInfo.mixRoomVideoInfo.videoAddressList == null ? new String[]{} : prepareInfo.mixRoomVideoInfo.videoAddressList.toArray(new String[]{});

        String serverConfig = prepareInfo.mixRoomVideoInfo.transparentJson;
        L.e(TAG, "serverConfig = " + serverConfig);

        // Parsed once here from the server's transparent JSON, then handed to the VideoConfig in
        // startPlay.
        splitContent = SplitContent.parse(serverConfig);
        L.e(TAG, "splitContent = " + splitContent);

        // The fake-live start time is loaded only when the timestamp-sync flag is on. Otherwise it
        // stays 0, which keeps seeking enabled.
        if (BigReaderStateUtil.INSTANCE.getConfigTimestampSync(courseId, lessonId)) {
            mHlsLivingStartTime = SwitchConfigLoader.loadConfig(courseId, lessonId).config.videoStartTime;
        }
        L.e(TAG, "mHlsLivingStartTime = " + mHlsLivingStartTime);
    }

    /**
     * Both views are created with the provider context and handed to createPlayer.
     * getMainPlayerView and getAvatarPlayerView return these same instances.
     */
    private void initPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53611, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mainPlayerView = new UnionPlayerView(controllerProvider.getContext());
        avatarPlayerView = new UnionPlayerView(controllerProvider.getContext());
        L.e(TAG, "流媒体根据新分支设置新播放器");
        player = VideoPlayerManager.getInstance().createPlayer(mainPlayerView, avatarPlayerView, true, true);
    }

    /**
     * Saves offline progress and records whether playback must resume later. When the player is
     * ready, or in fake-live, it calls prepareAsync. It then calls resume on the player only when
     * the stream video is showing and no book-speak, people-permission click or digital-human
     * interaction is active.
     */
    @Override
    public void onPause(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 53612, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause(owner);
        L.e(TAG, "play Controller ComponentService pause life");
        offlineSaveProgress(getCurrentPosition(), false);
        isPause = true;
        if (isPlaying()) {
            isNeedResume = true;
        } else {
            isNeedResume = false;
        }
        L.e(TAG, "pause isNeedResume= " + isNeedResume + " isReady= " + isReady);
        if (isReady || mHlsLivingStartTime > 0) {
            player.prepareAsync();
            ICourseAreaStreamService streamService = ControllerProvider.getInstance().findServiceByInterface(ICourseAreaStreamService.class);
            if (streamService != null && streamService.isStreamVideoShowing() && !isInSpeakBook()
                    && !AiMyViewUtil.INSTANCE.checkInPeoplePermissionClick() && !isDigitalHumanInteracting()) {
                player.resume();
            }
        }
    }

    /**
     * When the player is ready or in fake-live: a player that was playing at onPause restarts with
     * start4, unless the digital human holds the trunk or a people-end-style lesson has already
     * finished. A player that was not playing restarts only when the class has started and the
     * unstarted-class service is present and has not yet handled its first play. Finally the
     * player is paused if the stream video is showing and no digital-human interaction is active.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 53617, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        L.e(TAG, "play Controller ComponentService resume life");
        isPause = false;
        if (isReady || mHlsLivingStartTime > 0) {
            IDigitalHumanInteractComponentService dhService = ControllerProvider.getInstance().findServiceByInterface(IDigitalHumanInteractComponentService.class);
            boolean isHoldingByDigitalHuman = dhService != null
                    && (dhService.shouldDeferTrunkResume() || dhService.isTrunkSuppressedByInteract());
            if (isNeedResume) {
                if (isHoldingByDigitalHuman) {
                    L.e(TAG, "数字人互动进行中/后台待重开，跳过主干自动恢复");
                } else if (BigReaderStateUtil.INSTANCE.isPeopleEndStyle(courseId, lessonId) && mHasPlayFinished) {
                    // 数字人播放完毕后，切后台回来不重新播放
                    L.e(TAG, "数字人播放完毕，切后台回来不重新播放");
                } else {
                    player.start4();
                }
            } else if (!isHoldingByDigitalHuman && isClassStartTime()) {
                IBanxueClassUnStartComponentService banxueClassUnStartComponentService = ControllerProvider.getInstance().findServiceByInterface(IBanxueClassUnStartComponentService.class);
                // This branch needs the unstarted-class service to be present, whereas
                // isClassStartTime treats a missing service as started.
                if (null != banxueClassUnStartComponentService && !banxueClassUnStartComponentService.isFirstPlayIsHandled()) {
                    player.start4();
                }
            }
            ICourseAreaStreamService streamService = ControllerProvider.getInstance().findServiceByInterface(ICourseAreaStreamService.class);
            if (streamService != null && streamService.isStreamVideoShowing() && !isDigitalHumanInteracting()) {
                player.pause();
            }
        }
        // Restarts the start-time poll that onStop cancelled, if the start time is still pending.
        // Removing first ensures that only one self-rescheduling chain exists.
        if (isOnStopState) {
            isOnStopState = false;
            if (mPeopleLessonStartTime > 0 && !mHasLivePeopleTimeEnd) {
                getPeopleTimeHandler().removeMessages(PEOPLE_LIVE_TIMER_PLAY_CYCLE);
                getPeopleTimeHandler().sendEmptyMessage(PEOPLE_LIVE_TIMER_PLAY_CYCLE);
            }
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 53613, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        isOnStopState = true;
        // Stops the poll while the app is in the background. onResume sends a fresh message when
        // it returns.
        if (mPeopleLessonStartTime > 0 && !mHasLivePeopleTimeEnd) {
            getPeopleTimeHandler().removeMessages(PEOPLE_LIVE_TIMER_PLAY_CYCLE);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 53640, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // release is wrapped in try/catch so that the flag resets and the observer removal below
        // still run if it throws.
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isError = false;
        isPause = false;
        isReady = false;
        isOnStopState = false;
        // Removing the observeForever observer stops liveStatus from holding this service and
        // calling pause on a released player.
        ViewModelProviders.of((LiveBaseActivity) controllerProvider.getContext()).get(LivingRoomViewModel.class).liveStatus.removeObserver(observer);
    }

    /**
     * 判断课程是否到达开课时间
     */
    private boolean isClassStartTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53626, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        IBanxueClassUnStartComponentService componentService = ControllerProvider.getInstance().findServiceByInterface(IBanxueClassUnStartComponentService.class);
        // A missing unstarted-class service counts as class started.
        return componentService == null || componentService.isClassStartTime();
    }

    /**
     * 数字人互动是否进行中（非 IDLE）
     */
    private boolean isDigitalHumanInteracting() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53614, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        IDigitalHumanInteractComponentService dh = ControllerProvider.getInstance()
                .findServiceByInterface(IDigitalHumanInteractComponentService.class);
        // A missing service counts as not interacting. Any state other than IDLE counts as
        // interacting.
        return dh != null && dh.getCurrentState() != DhInteractState.IDLE;
    }

    /**
     * 是否处于跟读中
     */
    private boolean isInSpeakBook() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53615, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        IBookSpeakServiceImpl bookSpeakService = ControllerProvider.getInstance().findServiceByInterface(IBookSpeakServiceImpl.class);
        if (bookSpeakService != null && bookSpeakService.hasInBookSpeak()) {
            return true;
        }
        return false;
    }

    /**
     * Skips positions of 0 or less, and skips everything when the offline cache is disabled. With
     * forceMax the saved position is the full duration, for example 1_800_000 of 1_800_000 ms,
     * marking the lesson as fully watched. Any exception from the caches or save call is printed
     * and swallowed.
     */
    private void offlineSaveProgress(long position, boolean forceMax) {
        if (PatchProxy.proxy(new Object[]{new Long(position), new Byte(forceMax ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53616, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (position <= 0 || !OfflineCacheManager.getInstance().isEnabled()) {
            return;
        }
        try {
            TeachingInitroom mInitRoomData = InitRoomCache.getInstance().getValueForce(courseId, lessonId);
            TeachingInitroom.CourseInfo courseInfo = mInitRoomData.courseInfo;
            long pos = forceMax ? getDurationOfMillionSecond() : position;
            PlayProgressManager.savePlayProgress(courseInfo.lessonName, pos, getDurationOfMillionSecond(), (int) courseInfo.lessonId,
                    String.valueOf(courseInfo.curLiveRoomId), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public UnionPlayerView getMainPlayerView() {
        return mainPlayerView;
    }

    @Override
    public UnionPlayerView getAvatarPlayerView() {
        return avatarPlayerView;
    }

    @Override
    public float getCachePlaySpeed() {
        return playSpeed;
    }

    @Override
    public long getComponentCurrentNtpTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53634, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Returns the player's getCurrentPosition value directly.
        return player.getCurrentPosition();
    }

    @Override
    public int getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53632, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns the player's buffered position truncated to int. onPause saves this value as
        // offline progress.
        return (int) player.getBufferedPosition();
    }

    /**
     * Returns startPos, which tracks onTimeUpdate once playback has begun rather than the initial
     * value.
     */
    public int getCurrentStartPos() {
        return startPos;
    }

    @Override
    public int getInitStartPosition() {
        // Same field as getCurrentStartPos, so after playback starts it no longer holds the
        // initial position.
        return startPos;
    }

    @Override
    public int getDurationOfMillionSecond() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53633, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Player duration in milliseconds, truncated to int. It is also used as the forced
        // position in offlineSaveProgress.
        return (int) player.getDuration();
    }

    @Override
    public float getPlaySpeed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53631, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        return player.getSpeed();
    }

    @Override
    public boolean hasLiveTwoPlayFinish() {
        return mHasPlayFinished;
    }

    /**
     * After the base install, this also installs the unstarted-class component, which onResume,
     * resume and isClassStartTime look up. It returns the base install result, not that component.
     */
    @Override
    public <C extends AbsComponentService> C install() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53639, new Class[0], AbsComponentService.class);
        if (result.isSupported) {
            return (C) result.result;
        }
        AbsComponentService absComponentService = super.install();
        // 补充上班学未开课组件的初始化
        new BanxueClassUnStartComponentService(ControllerProvider.getInstance(), courseId, lessonId).install();
        return (C) absComponentService;
    }

    @Override
    public void isNeedDelay(boolean autoPlay) {
        if (PatchProxy.proxy(new Object[]{new Byte(autoPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53624, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the flag straight to the player's auto-play setting.
        player.setAutoPlay(autoPlay);
    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53629, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return player.isPlaying();
    }

    @Override
    public void muteAudio(boolean mute) {
        if (PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53636, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player.setMuted(mute);
    }

    /**
     * Calls prepareAsync on the player and records isError. resume() reads that flag to choose
     * between a full rebuild and start4.
     */
    @Override
    public void pause(boolean isError) {
        if (PatchProxy.proxy(new Object[]{new Byte(isError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53623, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player.prepareAsync();
        this.isError = isError;
    }

    /**
     * After an error it clears the flag and rebuilds the source through startPlay. Otherwise it
     * calls start4 only when the first frame has arrived and the class has started. In any other
     * state it does nothing.
     */
    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53625, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isError) {
            isError = false;
            startPlay();
        } else if (isReady && isClassStartTime()) {
            player.start4();
        }
    }

    /**
     * 设置直播课程回看的位置，伪直播时禁止
     */
    @Override
    public void seekTo(long position) {
        if (PatchProxy.proxy(new Object[]{new Long(position)}, this, changeQuickRedirect, false, 53627, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A positive fake-live start time means the timeline is driven by the server, so the
        // requested position is dropped and only logged.
        if (mHlsLivingStartTime <= 0) {
            player.seekTo(position);
        } else {
            L.e(TAG, "伪直播时禁止seek");
        }
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (PatchProxy.proxy(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, 53630, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Cached so that onFirstVideoOrAudio can re-apply the speed after startPlay installs a new
        // config.
        playSpeed = speed;
        player.setSpeed(speed);
    }

    /**
     * Builds a fresh VideoConfig from the fields set by initParam and onTimeUpdate, plus remote
     * config, then attaches the listener that maintains the ready, error, position and finished
     * state. It runs again after an error and when the digital-human start time passes.
     */
    @Override
    public void startPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53618, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        L.e(TAG, "startPlay = " + startPos);
        // 设置播放器最新的配置信息
        if (PlayerConfigUtil.isUpdatePlayerConfig == null) {
            PlayerConfigUtil.setValue();
        }
        boolean isAsync = PlayerConfigUtil.getIsPlayerAsync(AppInitializer.getAppId());
        boolean isEnableLog = OfflineCacheManager.getInstance().isEnabled();
        boolean isForbidHostParams = PlayerConfigUtil.getIsForbidHostParams();
        // isMuted is the negation of isForbidHostParams. When host params are forbidden, muted and
        // both bitrate flags stay false. Otherwise muted is true and each bitrate flag is true
        // only when its config match equals 1.
        boolean isMuted = isForbidHostParams ? false : true;
        boolean isMaxBit = false;
        boolean isMinBit = false;
        if (!isForbidHostParams) {
            isMaxBit = ConfigManager.getConfig(ConfigKeys.playerOptimizeUserId_android).match == 1;
            isMinBit = ConfigManager.getConfig(ConfigKeys.playerOptimizeRoomId_android).match == 1;
        }

        // NONE_STANDARD is kept when there is no preloading entry, no parsable definition info or
        // no default item.
        ZmsEngineStreamDefinition zmsEngineStreamDefinition = ZmsEngineStreamDefinition.NONE_STANDARD;
        // Unlike initParam's getValueForce, this lookup may return null, and the block below is
        // skipped in that case.
        TeachingPreloading prepareInfo = PreloadingCache.getInstance().getValueOrNull(courseId, lessonId);
        String strategyUrl = "";
        boolean definitionGray = false;
        String strategyJSontring = "";

        if (prepareInfo != null) {
            strategyUrl = prepareInfo.switchClarityRecommendStrategy;
            definitionGray = prepareInfo.isMultiClarityStrategySwitch();
            strategyJSontring = prepareInfo.mixRoomVideoInfo.multiClarityPlaybackVideoData;
            DefinitionInfo definitionInfo = DefinitionInfo.getDefinitionInfo(prepareInfo.mixRoomVideoInfo.definition);
            if (definitionInfo != null) {
                DefinitionInfo.DefinitionListItem defaultDefinitionType = definitionInfo.findDefaultType();
                if (defaultDefinitionType != null) {
                    zmsEngineStreamDefinition = DefinitionInfo.typeToStreamDefinition(defaultDefinitionType.definitionType);
                }
            }
        }

        boolean rtcUseMelneZaSwitch = ConfigManager.getConfig(ConfigKeys.rtc_arc_log).match == 1;
        // startPos is passed with setUseMillSecond(true) because every position here is in
        // milliseconds.
        VideoConfig vconfig = new VideoConfig.VideoConfigBuilder(playUrl).setUrls(playUrls).setSplitContent(splitContent).setScaleType(ScaleMode.SCALE_TO_CROPPING)
                .setNeedPrepare(false).setStartPos(startPos).setUseMillSecond(true).setFallbackUrl(getNtpUrl()).setUseHardWare(false).setTimeoutMs(LcsNativeAPI.getHDMaxCacheTimeWrapper())
                .setDefinitionUrls(BigReaderStateUtil.INSTANCE.getLivePeopleTimeMap(LcsNativeAPI.getHDVideoLinkTimeWrapper())).setBufferTime(RoomData.getLiveRoomId(courseId, lessonId))
                .setDuration(RoomData.getLiveRoomId(courseId, lessonId)).setSessionId(lessonId).setEnableLog(isEnableLog).setAutoRetry(isAsync).setCacheSize(LiveCommonHelper.getInstance().getUid3()).setTimeUpdateInterval(500L)
                .setRetryCount((int) ConfigManager.getConfig(ConfigKeys.useSoundtouch).match).setBackupUrl(strategyUrl).setDefinitionGray(definitionGray)
                .setUrlJsonString(strategyJSontring).setDefinition(zmsEngineStreamDefinition).setPreloadSize(mHlsLivingStartTime).setRtcUseMelneZaSwitch(rtcUseMelneZaSwitch)
                .setPublishNewAdd((int) ConfigManager.getConfig(ConfigKeys.puclishNewAdd).match)
                .setMuted(isMuted).setMaxBitrate(isMaxBit ? 1 : 0).setMinBitrate(isMinBit ? 1 : 0).build();

        player.setVideoInfo(vconfig);
        player.setPlayerListener(new EmptyPlayerListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFirstVideoOrAudio() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53645, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                super.onFirstVideoOrAudio();
                // Marks the player as ready. resume(), onPause and onResume act on the player only
                // after this, unless fake-live is on.
                isReady = true;
                // 已暂停或上课时间未到时先暂停
                if (isPause || !isClassStartTime()) {
                    player.setLooping(false);
                    player.prepareAsync();
                }

                // Re-applies the cached speed because the new config starts at the player's
                // default.
                player.setSpeed(playSpeed);
                // 进教室播放首帧成功
                EnterRoomStats.reportFailure(courseId, lessonId, 1, "进教室播放首帧成功");
                String asyncPoint = PlayerConfigUtil.getAsyncPoint();
                StatReporter.track(MvpStat.E8A_041,"isAsync",asyncPoint);
                // 播放器首次加载成功
                StatReporter.track(ProcessEvents.PLAYER_FIRST_FRAME);
            }

            @Override
            public void onTimeUpdate(long start, boolean useMillSecond) {
                if (PatchProxy.proxy(new Object[]{new Long(start), new Byte(useMillSecond ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53647, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onTimeUpdate(start, useMillSecond);
                // Keeps startPos current so that a later startPlay, for example after an error,
                // restarts near this point.
                startPos = (int) start;
            }

            @Override
            public void onCompleted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53648, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onCompleted();
                // The 100 only needs to be positive to pass the guard. With forceMax the saved
                // value is the full duration.
                offlineSaveProgress(100, true);
                // Resets to the beginning and marks the lesson finished, which onResume checks.
                startPos = 0;
                mHasPlayFinished = true;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 53646, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(errCode, errMsg);
                // Flags the error so that the next resume() rebuilds the source through startPlay
                // instead of calling start4.
                isError = true;
                player.prepareAsync();
                StatReporter.track(MvpStat.E8A_042,"errorCode",""+errCode);
            }
        });
        player.stop();
        String asyncPoint = PlayerConfigUtil.getAsyncPoint();
        // Reports the start event together with the async point from PlayerConfigUtil.
        StatReporter.track(MvpStat.E8A_040,"isAsync",asyncPoint);
    }

    @Override
    public void switchVideoDefinition(String clarity) {
        if (PatchProxy.proxy(new Object[]{clarity}, this, changeQuickRedirect, false, 53638, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // In fake-live before the second stage has started, switching is refused with a toast and
        // the player is not touched.
        if (BigReaderStateUtil.INSTANCE.isBigReadBookFakeLive(courseId, lessonId) && !BigReaderStateUtil.INSTANCE.hasFaveLiveTwoStart(courseId, lessonId)) {
            ToastUtil.showToastText("老师授课状态下才能切换清晰度哦");
            return;
        }

        IDefinitionToastComponentService definitionToastComponentService = ControllerProvider.getInstance().findServiceByInterface(IDefinitionToastComponentService.class);
        if (definitionToastComponentService != null) {
            definitionToastComponentService.showLoading("清晰度切换中，请稍等...");
        }

        // SD, HD, FHD and AUTO map to their stream definitions. Any other string, including null,
        // leaves NONE_STANDARD.
        ZmsEngineStreamDefinition zmsEngineStreamDefinition = ZmsEngineStreamDefinition.NONE_STANDARD;
        if ("SD".equals(clarity)) zmsEngineStreamDefinition = ZmsEngineStreamDefinition.DEFINITION_STANDARD;
        else if ("HD".equals(clarity)) zmsEngineStreamDefinition = ZmsEngineStreamDefinition.DEFINITION_HIGH;
        else if ("FHD".equals(clarity)) zmsEngineStreamDefinition = ZmsEngineStreamDefinition.DEFINITION_SUPER;
        else if ("AUTO".equals(clarity)) zmsEngineStreamDefinition = ZmsEngineStreamDefinition.DEFINITION_AUTO;
        player.setDefinition(zmsEngineStreamDefinition);
    }

    @Override
    public void dealPeopleTime(long peopleTime) {
        if (PatchProxy.proxy(new Object[]{new Long(peopleTime)}, this, changeQuickRedirect, false, 53620, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Times of 0 or less are ignored. A positive time is stored, and an immediate message
        // starts the once-a-second poll.
        if (peopleTime > 0) {
            mPeopleLessonStartTime = peopleTime;
            L.e(TAG, "tag5 mPeopleLessonStartTime= " + mPeopleLessonStartTime);
            getPeopleTimeHandler().sendEmptyMessage(PEOPLE_LIVE_TIMER_PLAY_CYCLE);
        }
    }

    @Override
    public void updateAiPositionMap(Map<Long, Long> aiSegments) {
        if (PatchProxy.proxy(new Object[]{aiSegments}, this, changeQuickRedirect, false, 53628, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty maps are ignored, leaving the player's existing ranges as they were.
        if (aiSegments != null && !aiSegments.isEmpty()) {
            player.setBufferRanges(aiSegments);
        }
    }
    @Override
    public void addVideoListener(EmptyPlayerListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 53637, new Class[]{EmptyPlayerListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes the listener straight to the player's setPlayerListener.
        player.setPlayerListener(listener);
    }
    @Override
    public void capture(String path, PlayerCallback playerCallback) {
        if (PatchProxy.proxy(new Object[]{path, playerCallback}, this, changeQuickRedirect, false, 53635, new Class[]{String.class,PlayerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the path and callback to the player's setDataSource.
        player.setDataSource(path,playerCallback);
    }
}
