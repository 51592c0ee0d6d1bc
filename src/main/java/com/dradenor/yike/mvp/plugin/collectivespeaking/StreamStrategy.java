/*
 * Runs the student-side audio and video stream handling for a collective-speaking session on top
 * of MvpVideoPlayerPresenter. startRecord sets the speaking flag, registers the shared
 * VideoListenerImpl under KEY, starts publishing if needed and then adjusts the student's own
 * stream and every other user's stream. While the flag is set, the listener reacts to publish,
 * play, join, leave and sound-level events and reports UI changes through IStreamCallback.
 * stopRecord and onDestroy clear the flag and unregister the listener. The flags are volatile
 * because the listener callbacks and the control methods read and write them.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking;

import android.text.TextUtils;
import android.view.SurfaceView;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.mvp.container.util.SignalTraceCollectorAssistant;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.util.PlayerConfigUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoListenerImpl;

import java.util.ArrayList;

import player.stream.SoundLevelBean;

import evtelin.SurfaceResultCallback;

import logging.Logger2;

import lcs.model.LcsModel;


public class StreamStrategy implements IStreamStrategy {

    private static final int      OTHER_COMMON_VOICE  = 100;                       // 非集体发言组员播放声音,正常流程不受影响
    private static final int      OTHER_SPEAK_VOICE   = 40;                        //  集体发言,音量缩小
    /**
     * Sound-level cutoff for the speaking UI; a level must be strictly greater, so 0.5 hides the
     * loading and border UI while 0.51 shows it.
     */
    private static final float    SHOW_UI_SOUND_LEVEL = 0.5f;
    /**
     * Registration key derived from the class name hash; startRecord, stopRecord and onDestroy
     * must all use this same key so that the listener added is the one removed.
     */
    private static final int      KEY                 = -StreamStrategy.class.getName().hashCode();
    private static final String   TAG                 = "speak_steam";

    public static final Logger2   L                   = new Logger2("speak", true);

    private MvpVideoPlayerPresenter     mVideoPlugin;
    private UserStatusManager           mUserStatusManager;
    private IStreamCallback             streamCallback;
    private int                         liveType;
    private VideoListenerImpl           listener;
    private String                      teacherStreamId;
    private long lessonId, courseId;

    // 集体发言是否开始
    private volatile boolean            isCollectiveSpeaking = false;
    // 同学是否提交
    private volatile boolean            isSubmitSpeaking     = false;
    // 极速模式是否开启
    private volatile boolean            isFastMode           = false;
    // 学生端麦克风开关状态缓存 ， 0 为开麦
    private int                         mMicStatus           = 0;
    // 学生推流状态
    boolean                             isMyStreamInPushing  = false;

    /**
     * Only stores collaborators and builds the listener; the listener is not attached to the
     * player until startRecord calls addListeners.
     */
    public StreamStrategy(MvpVideoPlayerPresenter mVideoPlugin, UserStatusManager mUserStatusManager, String teacherStreamId, int liveType, IStreamCallback streamCallback, long courseId, long lessonId) {
        this.mVideoPlugin = mVideoPlugin;
        this.mUserStatusManager = mUserStatusManager;
        this.liveType = liveType;
        this.streamCallback = streamCallback;
        this.teacherStreamId = teacherStreamId;
        this.courseId = courseId;
        this.lessonId = lessonId;
        listener = new VideoListenerImpl() {
            // Throttle window: sound-level events are handled at most once per 1500 ms, so with
            // events at 10000, 11000 and 11600 ms only the first and the last get through.
            // lastTime starting at 0 lets the first event pass.
            private static final long SOUND_TIME_DELAY = 1500;
            private long lastTime = 0;

            @Override
            public void onPublishSuccess(String streamId) {
                super.onPublishSuccess(streamId);
                L.e(TAG, "集体发言推流取消静音 " + streamId);
                // Own audio is unmuted only during a session with the mic open (0); fast mode then
                // mutes own video with type 2, the type the file's comments pair with video, while
                // type 1 is audio.
                if (isCollectiveSpeaking && mMicStatus == 0) { // 开麦
                    UserStatusManager.UserItem item = mUserStatusManager.getOwnUserInfo();
                    mVideoPlugin.muteId(false, item.streamId, 1);
                    // 极速模式
                    if (isFastMode) {
                        L.e(TAG, "急速模式开启，关闭视频 ");
                        mVideoPlugin.muteId(true, item.streamId, 2);
                    }
                }
            }

            @Override
            public void onPlaySuccess(String streamId) {
                L.e(TAG, "拉流成功 streamId " + streamId);
                // Streams that start playing during a session get the reduced volume of 40 and
                // their audio unmuted.
                if (isCollectiveSpeaking) {
                    // 播放音量缩小
                    mVideoPlugin.setPlayVolume(streamId, OTHER_SPEAK_VOICE);
                    mVideoPlugin.muteId(false, streamId, 1);
                }
            }

            @Override
            public void onRemoteUserOffLine(String streamId) {
                L.e(TAG, "远端用户，下线 streamId " + streamId);
                super.onRemoteUserUnpublish(streamId);
                // When isHXLive() is false the departed stream is unsubscribed; its loading UI is
                // hidden in both cases.
                if (isCollectiveSpeaking) {
                    if (!isHXLive()) {
                        L.e(TAG, "远端用户，下线，小数课程，取消订阅 streamId " + streamId);
                        mVideoPlugin.unsubscribeStreamId(streamId);
                    }
                    if (streamCallback != null) {
                        streamCallback.hideLoadingUi(streamId);
                    }
                }
            }

            @Override
            public void onRemoteUserPublish(String streamId) {
                L.e(TAG, "远端用户加入，在推流 streamId " + streamId);
                super.onRemoteUserPublish(streamId);
                // When isHXLive() is false the joining stream is subscribed first and then has
                // video muted and audio unmuted; otherwise the stream is already being pulled, so
                // only audio is unmuted.
                if (isCollectiveSpeaking) {
                    if (!isHXLive()) {
                        L.e(TAG, "远端用户加入，在推流，小数课程，开始订阅 streamId " + streamId);
                        // 小数课程订阅音频
                        mVideoPlugin.subscribeStreamId(streamId, "");
                        // 关闭视频
                        mVideoPlugin.muteId(true, streamId, 2);
                        // 开启声音
                        mVideoPlugin.muteId(false, streamId, 1);
                    } else {
                        // 小英课程音频已经在拉流，开启声音
                        mVideoPlugin.muteId(false, streamId, 1);
                    }
                    if (streamCallback != null) {
                        streamCallback.onRestoreStudentState(false);
                    }
                }
            }

            @Override
            public void onOthersSoundLevel(SoundLevelBean[] levels) {
                super.onOthersSoundLevel(levels);
                // Nothing is done once onDestroy has cleared the callback; this handler and
                // onRestoreStudentState still run when the session flag is false.
                if (streamCallback == null) return;
                if (System.currentTimeMillis() - lastTime < SOUND_TIME_DELAY) return;
                lastTime = System.currentTimeMillis();
                // 用户状态检查
                userStateCheck(levels);
                // 音量loading
                userSoundLoadUi(levels);
            }

            @Override
            public void onRestoreStudentState() {
                L.e(TAG, "回到前台");
                if (streamCallback != null) {
                    streamCallback.onRestoreStudentState(true);
                    streamCallback.backToForeground();
                }
            }
        };
    }

    /**
     * Room config from the cache is checked on every call: memberShowType 1 gives false, 2 gives
     * true, and any other value or missing config falls back to RoomData.isHxType(liveType).
     */
    private boolean isHXLive() {
        TeachingInitroom roomData = InitRoomCache.getInstance().getValue(courseId, lessonId);
        if (roomData != null && roomData.studentTplConf != null && roomData.studentTplConf.memberDomain != null) {
            int showType = roomData.studentTplConf.memberDomain.memberShowType;
            L.e(TAG, "融合直播间，isHXLive memberShowType = " + showType);
            if (showType == 1) {
                return false;
            } else if (showType == 2) {
                return true;
            }
        }
        return RoomData.isHxType(liveType);
    }

    /**
     * Runs the callback once per other user in the order getOtherUserInfo returns them; a null
     * callback makes the loop do nothing.
     */
    private void otherUerForeachLister(ResultCallback<UserStatusManager.UserItem> callback) {
        ArrayList<UserStatusManager.UserItem> users = mUserStatusManager.getOtherUserInfo();
        for (UserStatusManager.UserItem item : users) {
            if (callback != null) {
                callback.callback(item);
            }
        }
    }

    /**
     * The async player setting is read once for each user. Only users with onlineStatus 1 and
     * streamStatus 1 are subscribed or unmuted, but every user is set to volume 40.
     */
    private void processOtherUsersStream() {
        otherUerForeachLister(item -> {
            if (PlayerConfigUtil.getIsPlayerAsync(AppInitializer.getAppId())){
                processOtherUsersStreamAsync(item);
                return;
            }
            if (item.onlineStatus == 1 && item.streamStatus == 1) {
                if (!isHXLive()) {
                    // 小数课程订阅音频
                    L.e(TAG, "开麦 ，小数课程， 订阅流 " + item.streamId);
                    mVideoPlugin.subscribeStreamId(item.streamId, "");
                    // 关闭视频
                    mVideoPlugin.muteId(true, item.streamId, 2);
                    // 开启声音
                    mVideoPlugin.muteId(false, item.streamId, 1);
                } else {
                    L.e(TAG, "开麦 ，小英课程， 开启声音 " + item.streamId);
                    mVideoPlugin.muteId(false, item.streamId, 1);
                }
            }
            mVideoPlugin.setPlayVolume(item.streamId, OTHER_SPEAK_VOICE);
        });
    }

    /**
     * In the subscribe branch the mute and volume calls wait until the surface callback fires, and
     * the return skips the trailing volume call so it does not run before the subscription; the
     * other branches reach the volume call directly.
     */
    private void processOtherUsersStreamAsync(UserStatusManager.UserItem item) {
        if (item.onlineStatus == 1 && item.streamStatus == 1) {
            if (!isHXLive()) {
                // 小数课程订阅音频
                L.e(TAG, "开麦 ，小数课程， 订阅流 " + item.streamId);
                mVideoPlugin.subscribeStreamIdAsync(item.streamId, "", 0, false, new SurfaceResultCallback() {
                    @Override
                    public void createStreamResult(SurfaceView surfaceView) {
                        // 关闭视频
                        mVideoPlugin.muteId(true, item.streamId, 2);
                        // 开启声音
                        mVideoPlugin.muteId(false, item.streamId, 1);
                        mVideoPlugin.setPlayVolume(item.streamId, OTHER_SPEAK_VOICE);
                    }
                });
                return;
            } else {
                L.e(TAG, "开麦 ，小英课程， 开启声音 " + item.streamId);
                mVideoPlugin.muteId(false, item.streamId, 1);
            }
        }
        mVideoPlugin.setPlayVolume(item.streamId, OTHER_SPEAK_VOICE);

    }

    /**
     * Teacher and null entries are skipped; each other entry either shows or hides both the
     * loading and border UI, depending on the 0.5 cutoff.
     */
    private void userSoundLoadUi(SoundLevelBean[] levels) {
        for (SoundLevelBean level : levels) {
            if (level == null) {
                L.e(TAG, "level is null continue ");
                continue;
            }
            if (TextUtils.equals(level.streamID, teacherStreamId)) continue; // 老师音量不处理
            if (level.soundLevel > SHOW_UI_SOUND_LEVEL) {
                streamCallback.showLoadingUi(level.streamID);
                streamCallback.showCollectiveSpeakBorderUi(level.streamID);
            } else {
                streamCallback.hideLoadingUi(level.streamID);
                streamCallback.hideCollectiveSpeakBorderUi(level.streamID);
            }
            L.e(TAG, "远端用户，音量 streamId " + level.streamID + " soundLevel " + level.soundLevel);
        }
    }

    /**
     * Hides the UI of every other user whose streamId has no entry in this batch of levels, so
     * users who stop reporting are cleared. The cost is users × levels comparisons.
     */
    private void userStateCheck(SoundLevelBean[] levels) {
        ArrayList<UserStatusManager.UserItem> users = mUserStatusManager.getOtherUserInfo();
        for (UserStatusManager.UserItem item : users) {
            boolean isContain = false;
            for (SoundLevelBean level : levels) {
                if (level != null && TextUtils.equals(item.streamId, level.streamID)) {
                    isContain = true;
                }
            }
            // 不存在此流则隐藏
            if (!isContain) {
                L.e(TAG, "远端用户，不存在 streamId " + item.streamId + " 隐藏 loading");
                streamCallback.hideLoadingUi(item.streamId);
                streamCallback.hideCollectiveSpeakBorderUi(item.streamId);
            }
        }
    }

    /**
     * The listener is removed before mVideoPlugin is nulled, because the removal needs the
     * presenter. After this the fields are null, so the control methods must not be called again.
     */
    @Override
    public void onDestroy() {
        L.e(TAG, "释放资源");
        isCollectiveSpeaking = false;
        if (mVideoPlugin != null) {
            mVideoPlugin.removeListernr(KEY);
        }
        mVideoPlugin = null;
        mUserStatusManager = null;
        streamCallback = null;
        listener = null;
    }

    /**
     * 开麦
     */
    @Override
    public void openMic() {
        // Only unmutes own audio; other users' streams are left unchanged.
        UserStatusManager.UserItem item = mUserStatusManager.getOwnUserInfo();
        mVideoPlugin.muteId(false, item.streamId, 1);
        L.e(TAG, "开麦 ，开始处理别人流 ");
    }

    /**
     * 根据麦克状态添加发流
     */
    public void processPushStreamByMicStatus() {
        // Applies the cached mic status to own audio (0 unmutes, any other value mutes) and then
        // sets up every other user's stream.
        UserStatusManager.UserItem item = mUserStatusManager.getOwnUserInfo();
        if (mMicStatus == 0) { // 开麦
            mVideoPlugin.muteId(false, item.streamId, 1);
            L.e(TAG, "开麦，mute false ");
        } else { // 闭麦
            mVideoPlugin.muteId(true, item.streamId, 1);
            L.e(TAG, "闭麦，mute true ");
        }
        processOtherUsersStream();
    }

    /**
     * 闭麦，关闭自己声音
     */
    @Override
    public void closeMic() {
        // Mutes own audio without stopping the publish, and keeps other users at the reduced
        // volume of 40.
        UserStatusManager.UserItem item = mUserStatusManager.getOwnUserInfo();
        // 关闭本地音频， 闭麦状态
        mVideoPlugin.muteId(true, item.streamId, 1);
        L.e(TAG, "闭麦 ，关闭自己声音 " + item.streamId);
        otherUerForeachLister(item1 -> {
            mVideoPlugin.setPlayVolume(item1.streamId, OTHER_SPEAK_VOICE);
        });
    }

    /**
     * 回到前台，仅记录日志
     */
    @Override
    public void rePushStream() {
        // Only logs; publishing is not restarted here.
        L.e(TAG, "回到前台,再次push ");
    }


    /**
     * 开始集体发言
     */
    @Override
    public void startRecord() {
        // A repeated start is ignored, so the listener is not registered twice under KEY.
        if (isCollectiveSpeaking) {
            L.e(TAG, "已在集体发言中, 不处理 ");
            return;
        }
        isCollectiveSpeaking = true;
        isSubmitSpeaking = false;
        // 注册监听
        mVideoPlugin.addListeners(KEY, listener);
        // 学生已经在推流列表
        isMyStreamInPushing = mVideoPlugin.isStreamStatusInPush();
        if (!isMyStreamInPushing) {
            // 走发流流程
            mVideoPlugin.startPublish(true);
        }
        L.e(TAG, "开始集体发言 ，开始处理别人流 ");
        // 根据麦克状态添加发流
        processPushStreamByMicStatus();
    }

    /**
     * 关闭集体发言
     */
    @Override
    public void stopRecord(LcsModel model) {
        // A stop without an active session is ignored. The listener is removed only for a non-null
        // model; with a null model it stays registered but, with the flag cleared, most handlers
        // do nothing.
        if (!isCollectiveSpeaking) {
            L.e(TAG, "集体发言已经结束，不处理 ");
            return;
        }
        SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(model);
        isCollectiveSpeaking = false;
        isSubmitSpeaking = false;

        if (model != null) {
            // 移除监听
            mVideoPlugin.removeListernr(KEY);
        }

        // Own audio is muted in all cases, whatever the mic status; the fast-mode publish is
        // stopped only if fast mode is on.
        UserStatusManager.UserItem item = mUserStatusManager.getOwnUserInfo();
        // 关闭本地音频，没有改变推流，闭麦状态
        mVideoPlugin.muteId(true, item.streamId, 1);
        if (isFastMode) {
            mVideoPlugin.stopFastModePublish();
        }
        // 别人播放自动静音
        otherUerForeachLister(item1 -> {
            // 恢复播放音量
            mVideoPlugin.setPlayVolume(item1.streamId, OTHER_COMMON_VOICE);
            if (item1.onlineStatus == 1) {
                if (!isHXLive()) {
                    // 小数课程取消订阅
                    L.e(TAG, "关闭集体发言 ，小数课程， 取消订阅流 " + item1.streamId);
                    mVideoPlugin.muteId(true, item1.streamId, 1);
                    mVideoPlugin.unsubscribeStreamId(item1.streamId);
                } else {
                    // 小英课程静音
                    L.e(TAG, "关闭集体发言 ，小英课程， 静音 " + item1.streamId);
                    mVideoPlugin.muteId(true, item1.streamId, 1);
                }
            }
        });
        // 隐藏所有发言边框
        otherUerForeachLister(item1 -> {
            if (streamCallback != null) {
                streamCallback.hideCollectiveSpeakBorderUi(item1.streamId);
            }
        });
    }

    /**
     * 提交 , 自己闭麦，关闭音频
     */
    @Override
    public void submit() {
        // Setting this flag stops updateFastMode from reopening audio for the rest of the session;
        // only startRecord and stopRecord reset it.
        isSubmitSpeaking = true;
        UserStatusManager.UserItem item = mUserStatusManager.getOwnUserInfo();
        // 关闭本地音频， 闭麦状态
        mVideoPlugin.muteId(true, item.streamId, 1);
        L.e(TAG, "提交集体发言 ，关闭自己声音 " + item.streamId);
        // 处理看流，修改播放音量
        otherUerForeachLister(item1 -> {
            // 播放音量缩小
            mVideoPlugin.setPlayVolume(item1.streamId, OTHER_SPEAK_VOICE);
        });
    }

    /**
     * 极速模式修改
     */
    @Override
    public void updateFastMode(boolean isOpenFastMode) {
        // The mode is stored even outside a session, so the next onPublishSuccess applies it.
        this.isFastMode = isOpenFastMode;
        if (!isCollectiveSpeaking) {
            L.e(TAG, "没在集体发言中, 急速模式变化, 不处理");
            return;
        }
        // 自己的视频、音频状态都得校准！
        UserStatusManager.UserItem item = mUserStatusManager.getOwnUserInfo();
        // With no own user record, the already stored mode is kept, but neither video nor audio is
        // adjusted.
        if (item == null) {
            return;
        }
        if (isOpenFastMode) {
            L.e(TAG, "开启急速模式，关闭视频 ");
            mVideoPlugin.muteId(true, item.streamId, 2);
        } else {
            L.e(TAG, "关闭急速模式，开启视频 ");
            mVideoPlugin.muteId(false, item.streamId, 2);
        }
        // 未提交且开麦时，需要校准音频状态。
        if (!isSubmitSpeaking && mMicStatus == 0) {
            L.e(TAG, "集体发言中：急速模式变化, 没有提交，则开始推流, 开启音频： ");
            mVideoPlugin.startPublish(true);
            mVideoPlugin.muteId(false, item.streamId, 1);
        }
    }

    @Override
    public void updateMicStatus(int micStatus) {
        // Only caches the status; it takes effect at the next processPushStreamByMicStatus,
        // onPublishSuccess or updateFastMode call.
        mMicStatus = micStatus;
        L.e(TAG, "集体发言updateMicStatus mMicStatus = " + mMicStatus);
    }

    @Override
    public boolean isCollectiveSpeaking() {
        return isCollectiveSpeaking;
    }

    @Override
    public boolean isFastModel() {
        return isFastMode;
    }

}
