/*
 * Wraps one streaming engine, either ZmsStreamAdapter or RtcStreamController as chosen in
 * initVideoPlayer, and exposes pulling, publishing, camera preview, muting, speech recording and
 * timestamp calls to the live room. Engine events arrive in mVideoListener and
 * mAudioRecordListener. These update the shared fields hasInit, mPublishState and ownCameraStatus,
 * upload status and metrics, and then fan out to the VideoListenerImpl subscribers. Most engine
 * calls are gated on player being non-null and hasInit equal to STREAM_INIT_SUCCESS, so callers
 * must wait for onInitSuccess before subscribing or publishing. Created SurfaceViews are cached
 * per stream id; reload, logout and release clear them, and activity lifecycle callbacks stop,
 * restore or destroy the streams.
 */
package com.dradenor.yike.mvp.video;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.livecommon.base.ActivityEvent;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveBasePresenter;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.baidu.homework.livecommon.baseroom.util.SwitchConfigUtils;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.config.ConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.PlayerConfigUtil;
import com.dradenor.yike.mvp.video.message.RoomStatusConstant;
import com.dradenor.yike.mvp.video.model.CourseData;
import com.dradenor.yike.mvp.video.model.MvpStreamModel;
import com.dradenor.yike.mvp.video.monitor.AudioRecordListenerAdapter;
import com.dradenor.yike.mvp.video.monitor.VideoListenerAdapter;
import com.dradenor.zms.callback.ICurrentTimeStampCallback;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import app.config2.LiveCommonHelper;
import logging.Logger2;
import logreport.LiveReportHelper;
import logutil.LogHelper;
import media.monitor.MediaMonitor;
import media.monitor.MediaMonitorData;
import media.monitor.StateListener;
import app.stream.StreamUpdateListener;
import app.api.PlayerCallback;
import app.api.SplitContent;
import app.prefs3.KvStore;
import app.log3.RoomStat;
import player.stream.RtcDefinition;
import player.stream.RtcMode;
import player.stream.SdkConfig;
import player.stream.SoundLevelBean;
import player.stream.StreamStats;
import player.stream.SubscribeState;
import ping.ConfigHelper;
import app.stat.StatEvent;
import app.stat.StatReporter;
import evtelin.AudioRecordListener;
import evtelin.RtcStreamController;
import evtelin.ScreenShotCallback;
import evtelin.StreamEngine;
import evtelin.StreamEventListener;
import evtelin.StreamMarker;
import evtelin.StreamResultCallback;
import evtelin.SurfaceResultCallback;
import evtelin.ZmsStreamAdapter;
import config.ConfigKeys;
import user.UserItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 流相关操作管理类：拉流、推流及回调分发
 */
public class StreamPlayerController extends LiveBasePresenter implements ActivityEvent {

    /**
     * Each method first calls PatchProxy.proxy with this field and its own method number. When the
     * returned result reports isSupported, the method returns early, or returns that result, and
     * its own body does not run. The same pattern repeats in every nested class below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These three metric events pair up. E8A_034 is tracked when a subscribe request is issued,
     * E8A_035 in onPlaySuccess and E8A_036 in onPlayFail. Each is tracked only when isInClassTime
     * is true, and each carries a timeDiff measured from startPlayerTime.
     */
    public static StatEvent E8A_034 = new StatEvent("拉流成功率开始拉流", "E8A_034", StatReporter.mvpModuleName);
    public static StatEvent E8A_035 = new StatEvent("拉流成功率拉流成功", "E8A_035", StatReporter.mvpModuleName);
    public static StatEvent E8A_036 = new StatEvent("拉流成功率拉流失败", "E8A_036", StatReporter.mvpModuleName);
    /**
     * The engine can be null before initVideoPlayer creates it, and again after releaseSDK runs
     * with release protection enabled. Ungated getters then fall back: timestamps come from the
     * system clock, and pull or push status queries return false.
     */
    protected StreamEngine player;
    /**
     * The guard wraps the stop, mute, publish and volume operations, and the player swap inside
     * releaseSDK. It receives isStreamReleaseProtectEnabled as a lambda rather than as a fixed
     * boolean.
     */
    private final PlayerLifecycleGuard playerLifecycleGuard;
    // 监听视频流的列表
    HashMap<String, SurfaceView> surfaces = new HashMap<>();

    /**
     * Keyed by teacher stream id. It holds the first view of a two-view teacher subscription,
     * while surfaces holds the second. surfaceOverlapWorkAround uses it as the reference area, and
     * onFirstFrame checks whether it is empty.
     */
    HashMap<String, SurfaceView> lectureSurfaces = new HashMap<>();
    private Logger2 log = new Logger2("mvp_video_player_presenter", true);
    /**
     * A ConcurrentHashMap gives weakly consistent iteration, so listeners can be added or removed
     * while an event is being dispatched without a ConcurrentModificationException. Keys are
     * caller-chosen ints, so adding again under the same id replaces the earlier listener.
     */
    private ConcurrentHashMap<Integer, VideoListenerImpl> subscribers = new ConcurrentHashMap<>();
    /**
     * True from startAudioListener until stopAudioListenerInternal. While it is set,
     * startPublishInternal calls setLocalAudioState(false, publishVideo) straight after starting a
     * publish.
     */
    private boolean isStartRecording = false;
    /**
     * Set from player config on every initVideoPlayer run. getCurrentTimeStamp reads it to choose
     * the engine's UTC stamp over its plain timestamp.
     */
    private boolean mIsUseUtcTime = false;
    /**
     * Registered through videoListenerAdapter in initVideoPlayer. Each override updates the shared
     * state fields before forwarding, so a subscriber that reads hasInit or mPublishState inside
     * its callback already sees the new value.
     */
    private StreamEventListener mVideoListener = new VideoListenerDefaultImpl() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPublishSuccess(String streamId) {
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58802, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // The state is set before the status upload and the fan-out. The upload reports camera
            // and audio as 1, along with the current speed mode and the default mic state.
            mPublishState = STREAM_STATE_PUBLISH_SUCCESS;
            uploadModel.uploadStatus(courseData.getOwnerStreamId(), 1, 1, speedModelStatus, 1, defaultAudio);
            Iterator iterator = subscribers.values().iterator();

            while (iterator.hasNext()) {
                VideoListenerImpl subscriber = (VideoListenerImpl) iterator.next();
                subscriber.onPublishSuccess(streamId);
            }

            LiveReportHelper.report(LiveReportHelper.ReportNode.EVENT_live_stream, LiveReportHelper.ReportNode.NODE_live_stream__push,
                    LiveReportHelper.ParamsBuilder.create().value(1).reason("推流成功").getParams());

        }

        @Override
        public void onPublishFailed(String streamId, int errorCode) {
            if (PatchProxy.proxy(new Object[]{streamId, new Integer(errorCode)}, this, changeQuickRedirect, false, 58807, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // A failed push marks the state as unsuccessful and uploads camera 1 with audio 0, so
            // uploadStatusByMeeting stays disabled until a later push succeeds.
            mPublishState = STREAM_STATE_PUBLISH_UNSUCCESS;
            uploadModel.uploadStatus(courseData.getOwnerStreamId(), 1, 0, speedModelStatus, 2, 2);
            Iterator iterator = subscribers.values().iterator();

            while (iterator.hasNext()) {
                VideoListenerImpl subscriber = (VideoListenerImpl) iterator.next();
                subscriber.onPublishFailed(streamId, errorCode);
            }

            LiveReportHelper.report(LiveReportHelper.ReportNode.EVENT_live_stream, LiveReportHelper.ReportNode.NODE_live_stream__push,
                    LiveReportHelper.ParamsBuilder.create().value(0).code(errorCode).reason("推流失败 >> " + streamId).getParams());

        }


        @Override
        public void onPlaySuccess(String streamId) {
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58808, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            Iterator iterator = subscribers.values().iterator();
            while (iterator.hasNext()) {
                VideoListenerImpl subscriber = (VideoListenerImpl) iterator.next();
                subscriber.onPlaySuccess(streamId);
                // The log call sits inside the loop, so it is written once per subscriber, and
                // never when there are no subscribers.
                log.e("onPlaySuccess", "playsuccess, streamId" + streamId);
            }
            // timeDiff is the time now minus startPlayerTime. For example, a controller built at
            // time T that gets its first success at T plus 2300 ms reports "2300". startPlayerTime
            // is set only in the constructor, so pulls made after a reload still measure from
            // construction.
            if (isInClassTime()) {
                StatReporter.track(E8A_035, "version", getVersion(), "isAsync", PlayerConfigUtil.getAsyncPoint(),
                        "timeDiff", "" + (System.currentTimeMillis() - startPlayerTime));
            }
            LiveReportHelper.report(LiveReportHelper.ReportNode.EVENT_live_stream, LiveReportHelper.ReportNode.NODE_live_stream__pull,
                    LiveReportHelper.ParamsBuilder.create().value(1).reason("拉流成功").getParams());

        }

        @Override
        public void onPlayFail(int errorCode, String streamId, int extra) {
            if (PatchProxy.proxy(new Object[]{new Integer(errorCode), streamId, new Integer(extra)}, this, changeQuickRedirect, false, 58816, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            Iterator iterator = subscribers.values().iterator();

            while (iterator.hasNext()) {
                VideoListenerImpl subscriber = (VideoListenerImpl) iterator.next();
                // Subscribers receive only the error code and stream id. The engine's extra value
                // is dropped here.
                subscriber.onPlayFail(errorCode, streamId);
            }

            // Teacher-stream failures report isSuccess "0" to RoomStat. The matching "1" is
            // reported from onFirstFrame rather than from onPlaySuccess.
            if (isTeacherStream(streamId)) {
                RoomStat.report(RoomStat.streamPlayEvent, courseData.courseId, courseData.lessonId,
                        "isSuccess", "0", "isNew", "1");
            }

            if (isInClassTime()) {
                StatReporter.track(E8A_036, "version", getVersion(), "isAsync",
                        PlayerConfigUtil.getAsyncPoint(), "timeDiff", "" + (System.currentTimeMillis() - startPlayerTime));
            }

            LiveReportHelper.report(LiveReportHelper.ReportNode.EVENT_live_stream, LiveReportHelper.ReportNode.NODE_live_stream__pull,
                    LiveReportHelper.ParamsBuilder.create().value(0).code(errorCode).reason("拉流失败").getParams());
        }


        @Override
        public void onMicConnectSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58805, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            // The default implementation runs first; subscribers are then told through the
            // differently named onMicHandSuccess. onMicConnectFail below does the same with
            // onMicHandFailed.
            super.onMicConnectSuccess();

            for (VideoListenerImpl subscriber : subscribers.values()) {
                subscriber.onMicHandSuccess();
            }
        }

        @Override
        public void onMicConnectFail(int errorCode, String info) {
            if (PatchProxy.proxy(new Object[]{new Integer(errorCode), info}, this, changeQuickRedirect, false, 58806, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }

            super.onMicConnectFail(errorCode, info);

            for (VideoListenerImpl subscriber : subscribers.values()) {
                subscriber.onMicHandFailed(errorCode, info);
            }
        }

        @Override
        public void netIsBadToast() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58809, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Iterator iterator = subscribers.values().iterator();

            while (iterator.hasNext()) {
                VideoListenerImpl subscriber = (VideoListenerImpl) iterator.next();
                subscriber.netIsBadToast();
                log.e("netIsBadToast", "netIsBadToast");
            }
        }

        @Override
        public void onMicPushSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58803, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            LogHelper.logger.e("onMicPushSuccess", "语音流推成功");
            super.onMicPushSuccess();

            Iterator iterator = subscribers.values().iterator();

            while (iterator.hasNext()) {
                final VideoListenerImpl subscriber = (VideoListenerImpl) iterator.next();
                subscriber.onMicPushSuccess();
            }
        }

        @Override
        public void onMicPushFail(int errorCode, String info) {
            if (PatchProxy.proxy(new Object[]{new Integer(errorCode), info}, this, changeQuickRedirect, false, 58804, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onMicPushFail(errorCode, info);
            Iterator iterator = subscribers.values().iterator();

            while (iterator.hasNext()) {
                VideoListenerImpl subscriber = (VideoListenerImpl) iterator.next();
                subscriber.onMicPushFail(errorCode, info);
            }
        }

        @Override
        public void onVideoSizeChanged(String streamId, int width, int height) {
            if (PatchProxy.proxy(new Object[]{streamId, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 58833, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            for (VideoListenerImpl subscriber : subscribers.values()) {
                subscriber.onVideoSizeChanged(streamId, width, height);
            }
        }

        @Override
        public void onInputStreamStartSwitchDefinition() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58810, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            for (VideoListenerImpl subscriber : subscribers.values()) {
                subscriber.onInputStreamStartSwitchDefinition();
            }
        }

        @Override
        public void onInputStreamNeedSwitchDefinition() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58812, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            for (VideoListenerImpl subscriber : subscribers.values()) {
                subscriber.onInputStreamNeedSwitchDefinition();
            }
        }

        @Override
        public void onInputStreamEndSwitchDefinition() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58811, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            for (VideoListenerImpl subscriber : subscribers.values()) {
                subscriber.onInputStreamEndSwitchDefinition();
            }
        }

        @Override
        public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition missDefinition) {
            if (PatchProxy.proxy(new Object[]{missDefinition}, this, changeQuickRedirect, false, 58813, new Class[]{ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported) {
                return;
            }

            for (VideoListenerImpl subscriber : subscribers.values()) {
                subscriber.onInputStreamSwitchDefinitionFail(missDefinition);
            }
        }

        @Override
        public void onInputStreamPackReceivePerBytes(int size, boolean isVideo) {
            if (PatchProxy.proxy(new Object[]{new Integer(size), new Byte(isVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58814, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            for (VideoListenerImpl subscriber : subscribers.values()) {
                subscriber.onInputStreamPackReceivePerBytes(size, isVideo);
            }
        }

        @Override
        public void onRefreshSdk() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58835, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // An SDK refresh request from the engine rebuilds everything through reload: state is
            // reset, views are cleared, and the engine is re-initialised one second later.
            reload();
        }

        @Override
        public void onUserMuted(String streamId, boolean isMute) {
            if (PatchProxy.proxy(new Object[]{streamId, new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58824, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            Iterator iterator = subscribers.values().iterator();

            while (iterator.hasNext()) {
                VideoListenerImpl subscriber = (VideoListenerImpl) iterator.next();
                subscriber.onUserMuted(streamId, isMute);
            }
        }

        @Override
        public void onRemoteStudentJoined(String streamId) {
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58820, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            Iterator subscribers1 = subscribers.values().iterator();
            while (subscribers1.hasNext()) {
                VideoListenerImpl subscriber = (VideoListenerImpl) subscribers1.next();
                subscriber.onRemoteUserJoined(streamId);
            }
        }

        @Override
        public void onRemoteStudentPublish(String streamId) {
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58821, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            Iterator subscribers1 = subscribers.values().iterator();
            while (subscribers1.hasNext()) {
                VideoListenerImpl subscriber = (VideoListenerImpl) subscribers1.next();
                subscriber.onRemoteUserPublish(streamId);
            }
        }

        @Override
        public void onRemoteStudentOffLine(String streamId) {
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58823, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            Iterator subscribers1 = subscribers.values().iterator();
            while (subscribers1.hasNext()) {
                VideoListenerImpl subscriber = (VideoListenerImpl) subscribers1.next();
                subscriber.onRemoteUserOffLine(streamId);
            }
        }

        @Override
        public void onRemoteStudentUnpublish(String streamId) {
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58822, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // The engine subscription is dropped only once it is initialised, and that happens
            // before subscribers hear about the unpublish. Listeners therefore react to a stream
            // that is already unsubscribed.
            if (player != null && hasInit == STREAM_INIT_SUCCESS) {
                unsubscribeStreamId(streamId);
            }

            Iterator subscribers1 = subscribers.values().iterator();

            while (subscribers1.hasNext()) {
                VideoListenerImpl subscriber = (VideoListenerImpl) subscribers1.next();
                subscriber.onRemoteUserUnpublish(streamId);
            }
        }

        @Override
        public void onAccMobileRxTip(long nAccMobileRxTipTime) {
            if (PatchProxy.proxy(new Object[]{new Long(nAccMobileRxTipTime)}, this, changeQuickRedirect, false, 58825, new Class[]{long.class}, Void.TYPE).isSupported) {
                return;
            }

            for (Iterator iterator = subscribers.values().iterator(); iterator.hasNext(); ) {
                VideoListenerImpl impl = (VideoListenerImpl) iterator.next();
                impl.onAccMobileRxTip(nAccMobileRxTipTime);
            }
        }

        @Override
        public void onInitError(int errorCode, String info) {

            if (PatchProxy.proxy(new Object[]{new Integer(errorCode), info}, this, changeQuickRedirect, false, 58801, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }

            // The error state is kept so that addListeners can replay it to subscribers that
            // register later. The upload reports camera 0 and audio 0.
            uploadModel.uploadStatus(courseData.getOwnerStreamId(), 0, 0, speedModelStatus, 2, 2);
            hasInit = STREAM_INIT_ERROR;

            for (VideoListenerImpl subscriber : subscribers.values()) {
                subscriber.onInitError(errorCode, info);
            }
            LiveReportHelper.report(LiveReportHelper.ReportNode.EVENT_live_stream, LiveReportHelper.ReportNode.NODE_live_stream__init,
                    LiveReportHelper.ParamsBuilder.create().value(0).code(errorCode).reason("初始化失败 >> " + info).getParams());

        }

        @Override
        public void onInitSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58800, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            uploadModel.uploadStatus(courseData.getOwnerStreamId(), 1, 0, speedModelStatus, 2, 2);
            // hasInit becomes STREAM_INIT_SUCCESS before subscribers are told. A subscriber that
            // subscribes or publishes from inside onInitSuccess therefore passes the player and
            // hasInit gate instead of being ignored.
            hasInit = STREAM_INIT_SUCCESS;


            Iterator iterator = subscribers.values().iterator();

            while (iterator.hasNext()) {
                VideoListenerImpl subscriber = (VideoListenerImpl) iterator.next();
                subscriber.onInitSuccess();
            }
            LiveReportHelper.report(LiveReportHelper.ReportNode.EVENT_live_stream, LiveReportHelper.ReportNode.NODE_live_stream__init,
                    LiveReportHelper.ParamsBuilder.create().value(1).reason("初始化成功").getParams());

        }

        @Override
        public void onRoomConnectStateChange(int state) {
            if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 58817, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // States 0 and 1 are forwarded in the same way. State 2 is not forwarded and instead
            // rebuilds the engine through reload. Any other value is ignored.
            if (state == 0) {
                Iterator iterator = subscribers.values().iterator();

                while (iterator.hasNext()) {
                    VideoListenerImpl subscriber = (VideoListenerImpl) iterator.next();
                    subscriber.onRoomConnectStateChange(state);
                }
            } else if (state == 1) {
                Iterator iterator = subscribers.values().iterator();

                while (iterator.hasNext()) {
                    VideoListenerImpl subscriber = (VideoListenerImpl) iterator.next();
                    subscriber.onRoomConnectStateChange(state);
                }
            } else if (state == 2) {
                reload();
            }

        }

        @Override
        public void onLocalScreenShot(String binaryImage, int width, int height) {
            if (PatchProxy.proxy(new Object[]{binaryImage, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 58832, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // A local screenshot counts as proof that the camera preview works.
            // takePreviewScreenShot accepts requests only while ownCameraStatus is
            // PREVIEW_SUCCESS.
            ownCameraStatus = STREAM_CAMERA_PREVIEW_SUCCESS;
            for (VideoListenerImpl subscriber : subscribers.values()) {
                subscriber.onLocalScreenShot(binaryImage, width, height);
            }
        }

        @Override
        public void onReload() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58818, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            for (VideoListenerImpl subscriber : subscribers.values()) {
                subscriber.onReload();
            }
        }

        @Override
        public void onReleaseSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58819, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Release resets the init and camera state but leaves mPublishState unchanged. The try
            // block covers the whole loop, so an exception from one subscriber skips the remaining
            // subscribers but does not reach the engine.
            hasInit = STREAM_INIT_UNSPECIFIED;
            ownCameraStatus = STREAM_CAMERA_UNSPECIFIED;

            try {
                Iterator iterator = subscribers.values().iterator();

                while (iterator.hasNext()) {
                    VideoListenerImpl subscriber = (VideoListenerImpl) iterator.next();
                    subscriber.onReleaseSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onSubscribe() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58826, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onSubscribe();
            try {
                Iterator iterator = subscribers.values().iterator();

                while (iterator.hasNext()) {
                    VideoListenerImpl subscriber = (VideoListenerImpl) iterator.next();
                    subscriber.onSubscribe();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFirstFrame(String streamId) {
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58827, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }


            // Subscribers are told first. The RoomStat success report and the overlap check
            // follow, and only the teacher stream triggers them.
            for (VideoListenerImpl videoListener : subscribers.values()) {
                videoListener.onFirstFrame(streamId);
            }

            if (!TextUtils.isEmpty(streamId) && isTeacherStream(streamId)) {
                RoomStat.report(RoomStat.streamPlayEvent, courseData.courseId, courseData.lessonId,
                        "isSuccess", "1", "isNew", "1");
            }
            // The teacher is matched here against mSdkConfig.teacherId, whereas isTeacherStream
            // compares with courseData's teacher stream id. A half-screen enter type, or an
            // existing lecture view, triggers the overlap workaround.
            if (streamId.equals(mSdkConfig.teacherId)) {
                int enterType = RoomData.getEnterType(courseData.courseId, courseData.lessonId);
                boolean isHalf = RoomData.isHalfType(enterType);
                boolean hasLecture = !lectureSurfaces.isEmpty();
                LogHelper.logger.e("surfaceOverlap", "是老师流，isHalf = " + isHalf + ", hasLecture = " + hasLecture);
                if (isHalf || hasLecture) {
                    surfaceOverlapWorkAround();
                }
            }
        }

        @Override
        public void onMediaInfo(final String streamId, final long delay, final String mediaInfoStr) {
            if (PatchProxy.proxy(new Object[]{streamId, new Long(delay), mediaInfoStr}, this, changeQuickRedirect, false, 58834, new Class[]{String.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onMediaInfo(streamId, delay, mediaInfoStr);


            for (VideoListenerImpl videoListener : subscribers.values()) {
                videoListener.onMediaInfo(streamId, delay, mediaInfoStr);
            }

        }

        @Override
        public void onFirstFrameCaptured() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58829, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ownCameraStatus = STREAM_CAMERA_PREVIEW_SUCCESS;
            for (VideoListenerImpl subscriber : subscribers.values()) {
                subscriber.onFirstFrameCaptured();
            }
        }

        @Override
        public void onCameraOpenError() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58830, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            ownCameraStatus = STREAM_CAMERA_PREVIEW_ERROR;
            for (VideoListenerImpl subscriber : subscribers.values()) {
                subscriber.onCameraOpenError();
            }
        }

        @Override
        public void onCameraDisconnect() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58831, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ownCameraStatus = STREAM_CAMERA_PREVIEW_ERROR;
            for (VideoListenerImpl subscriber : subscribers.values()) {
                subscriber.onCameraDisconnect();
            }
        }

        // Logs the validity and attachment of each cached surface. A missing holder or a missing
        // surface counts as invalid.
        private void stat() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58815, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            for (SurfaceView surfaceView : surfaces.values()) {
                boolean isValid = surfaceView.getHolder() == null ||
                        surfaceView.getHolder().getSurface() == null ? false : surfaceView.getHolder().getSurface().isValid();
                LogHelper.logger.e("monitor status", "PlaySuccess, surface = " + surfaceView.getTag() + ", valid = " + isValid);
                LogHelper.logger.e("monitor status", "PlaySuccess, surface = " + surfaceView.getTag() + ", isAttach = " + surfaceView.isAttachedToWindow());
            }
        }

        // The reference view is the first lecture view if one exists, and otherwise the teacher's
        // main surface. When neither exists nothing happens. The check is posted to the reference
        // view so that it runs after a layout pass, when global visible rects are meaningful.
        private void surfaceOverlapWorkAround() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58828, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Iterator<SurfaceView> iterator = lectureSurfaces.values().iterator();
            SurfaceView tmp = null;
            if (iterator.hasNext()) {
                tmp = iterator.next();
            }
            final SurfaceView finalLecture = tmp == null ? surfaces.get(mSdkConfig.teacherId) : tmp;
            if (finalLecture == null) {
                return;
            }
            finalLecture.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58836, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Rect lectureRect = new Rect();
                    finalLecture.getGlobalVisibleRect(lectureRect);
                    LogHelper.logger.e("surfaceOverlap", "课件区rect = " + lectureRect);
                    for (SurfaceView surfaceView : surfaces.values()) {
                        // Detached views have no meaningful visible rect. The reference view would
                        // always contain itself.
                        if (!surfaceView.isAttachedToWindow() || surfaceView == finalLecture) {
                            continue;
                        }
                        Rect surfaceRect = new Rect();
                        surfaceView.getGlobalVisibleRect(surfaceRect);
                        LogHelper.logger.e("surfaceOverlap", "流rect = " + surfaceRect);
                        if (lectureRect.contains(surfaceRect)) {
                            LogHelper.logger.e("surfaceOverlap", "包含，需要刷新");
                            // Z-order flags on a SurfaceView take effect when the view is
                            // attached. The view is therefore detached, flagged as a media overlay
                            // and re-attached. addView without an index puts it last among its
                            // parent's children and keeps its existing layout params.
                            ViewParent vg = surfaceView.getParent();
                            if (vg instanceof ViewGroup) {
                                ViewGroup lp = (ViewGroup) vg;
                                lp.removeView(surfaceView);
                                surfaceView.setZOrderMediaOverlay(true);
                                lp.addView(surfaceView);
                            }
                        } else {
                            LogHelper.logger.e("surfaceOverlap", "不包含，跳过");
                        }
                    }
                }
            });
        }
    };
    /**
     * Set by isInTesting. While it is true, onStop keeps pulling streams and stopPublishInternal
     * skips its status upload.
     */
    private boolean isTestForground = false;
    /**
     * Takes STREAM_INIT_UNSPECIFIED, STREAM_INIT_ERROR or STREAM_INIT_SUCCESS. onInitSuccess and
     * onInitError set it. onReleaseSuccess, onLogout, releaseSDK and reload reset it to
     * unspecified.
     */
    private int hasInit = STREAM_INIT_UNSPECIFIED;
    /**
     * Set to PREVIEW_SUCCESS by the first captured frame or a local screenshot, and to
     * PREVIEW_ERROR by a camera open error or a disconnect. Stopping the preview, the home key,
     * release, reload and logout reset it.
     */
    public int ownCameraStatus = STREAM_CAMERA_UNSPECIFIED;
    private boolean mIsStop = false;
    private int teacherControlAudioStatus = -1;  //老师控制学生麦克风状态：-1 未设置，1 开，2 关
    /**
     * Set to SUCCESS or UNSUCCESS by publish callbacks, and back to unspecified whenever a publish
     * is stopped. uploadStatusByMeeting requires SUCCESS, and onStart uploads status only when it
     * is not SUCCESS.
     */
    private int mPublishState = STREAM_STATE_PUBLISH_UNSPECIFED;
    private boolean isSpeechEvalu = false;
    protected UserStatusManager userStatusManager;
    /**
     * Forwards sound levels to subscribers. The local volume is also cached in
     * StreamAudioVolumeCache, and that cache is reset on start errors and whenever audio listening
     * starts or stops.
     */
    private AudioRecordListener mAudioRecordListener = new AudioRecordListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSelfSoundLevel(String streamId, float volume) {
            if (PatchProxy.proxy(new Object[]{streamId, new Float(volume)}, this, changeQuickRedirect, false, 58840, new Class[]{String.class, Float.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            StreamAudioVolumeCache.update(volume);
            for (VideoListenerImpl impl : subscribers.values()) {
                impl.onSelfSoundLevel(streamId, volume);
            }
        }

        @Override
        public void onOthersSoundLevel(SoundLevelBean[] soundLevelBeans) {
            if (PatchProxy.proxy(new Object[]{(Object) soundLevelBeans}, this, changeQuickRedirect, false, 58841, new Class[]{SoundLevelBean[].class}, Void.TYPE).isSupported) {
                return;
            }
            for (VideoListenerImpl impl : subscribers.values()) {
                impl.onOthersSoundLevel(soundLevelBeans);
            }
        }

        @Override
        public void onStartSucess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58838, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            log.e("AudioRecordListener", "onStartSucess");
        }

        @Override
        public void onStartError(String msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 58839, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            log.e("AudioRecordListener", "onStartError");
            StreamAudioVolumeCache.reset();
        }

        // The raw audio buffer callback is ignored.
        @Override
        public void onAudioRecordCallback(byte[] bytes, int i, int i1, int i2, int i3, String s) {
        }
    };
    /**
     * Bound to the main looper. reload uses it for the delayed re-initialisation and
     * getCurrentTimeStampAsyncMain for delivering results. onDestroy removes every pending
     * message.
     */
    protected Handler mHandler;
    /**
     * 订阅流模式设置
     */
    protected StreamMarker subscribeStreamModeSetting;
    /**
     * Set once in the constructor. It is the baseline for every timeDiff metric value.
     */
    long startPlayerTime = 0;
    private SdkConfig mSdkConfig;
    protected CourseData courseData;

    /**
     * Pushes fast-mode changes from the room's LiveData to the engine when one exists.
     * initVideoPlayer attaches it and onDestroy detaches it.
     */
    private Observer<Boolean> fastModeObserver = new Observer<Boolean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Boolean enable) {
            if (PatchProxy.proxy(new Object[]{enable}, this, changeQuickRedirect, false, 58845, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            if (player != null) {
                player.setFastMode(enable);
            }
        }
    };

    /**
     * Created at the end of the constructor, after initVideoPlayer. Several paths check it for
     * null before they upload.
     */
    private MvpStreamModel uploadModel;

    /**
     * The adapters collect external listeners next to the internal ones. initVideoPlayer registers
     * mVideoListener and mAudioRecordListener with them and hands the results to the engine.
     */
    private VideoListenerAdapter videoListenerAdapter = new VideoListenerAdapter();
    private AudioRecordListenerAdapter audioRecordListenerAdapter = new AudioRecordListenerAdapter();

    /**
     * 麦克风默认状态：1 开麦，2 关麦
     */
    private int defaultAudio;
    /**
     * 流静音列表：key 流ID，value 是否静音
     */
    private Map<String, Boolean> streamAudioMuteStatus;

    /**
     * 速模式开关：1 开，2 关
     */
    private int speedModelStatus;

    /**
     * The fields used by engine callbacks (status values, config, courseData and the user
     * listener) are set up before initVideoPlayer starts the engine. uploadModel comes last.
     */
    public StreamPlayerController(LiveBaseActivity activity, long courseId, long lessonId, SdkConfig sdkConfig,
                                  UserStatusManager userStatusManager,
                                  StreamMarker subscribeStreamModeSetting) {
        super(activity);
        // The guard gets the release-protection switch as a lambda, so it is not read from config
        // at construction time.
        playerLifecycleGuard = new PlayerLifecycleGuard(() -> isStreamReleaseProtectEnabled());
        streamAudioMuteStatus = new HashMap<>();
        // A fast-mode LiveData value of TRUE gives 1. FALSE or no value yet gives 2.
        speedModelStatus = Boolean.TRUE.equals(LivingRoomViewModel.getInstance(activity).fastModeLiveData.getValue()) ? 1 : 2;
        // A DEFAULT_AUDIO switch status of 1 gives 1, meaning the mic is on. Any other status,
        // such as 0, gives 2.
        defaultAudio = SwitchConfigUtils.getSwitchStatus(courseId, lessonId, SwitchKey.DEFAULT_AUDIO) != 1 ? 2 : 1;

        mSdkConfig = sdkConfig;
        startPlayerTime = System.currentTimeMillis();
        this.userStatusManager = userStatusManager;
        mHandler = new Handler(Looper.getMainLooper());
        this.subscribeStreamModeSetting = subscribeStreamModeSetting;

        courseData = new CourseData(courseId, lessonId);
        // The owner stream id is looked up from the logged-in uid. It then identifies this user in
        // every status upload and in the SdkConfig.
        courseData.setOwnerStreamId(userStatusManager.queryStreamIdByUid(LiveCommonHelper.getInstance().getUid3()));
        // Turns room user and lesson status changes into stream events and subscriptions. Remote
        // student changes are routed into videoListenerAdapter, the adapter that mVideoListener is
        // registered with.
        userStatusManager.addChangeListener(new UserStatusManager.UserStatusListener<UserItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTeacherCamerStatChange(boolean isTeacherCameraOpen) {
                if (PatchProxy.proxy(new Object[]{new Byte(isTeacherCameraOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58844, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (subscribers == null) {
                    return;
                }
                Iterator iterator = subscribers.values().iterator();
                while (iterator.hasNext()) {
                    VideoListenerImpl impl = (VideoListenerImpl) iterator.next();
                    impl.onTeacherCamerStatChange(isTeacherCameraOpen);
                }
            }

            @Override
            public void onUserStatusUpdate(UserItem user) {
                // While the activity is stopped, user status changes are dropped. onStart does not
                // replay them.
                if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 58843, new Class[]{UserItem.class}, Void.TYPE).isSupported || mIsStop) {
                    return;
                }
                LogHelper.logger.e("onUserStatusUpdate()", "mIsStop false, " + user.streamId);
                if (videoListenerAdapter == null) {
                    return;
                }

                // Offline users are reported and then unsubscribed once the engine is initialised.
                // Online users with streamStatus 0 count as joined. Other online users are
                // reported as published, but only after a successful init.
                if (user.onlineStatus == 0) {
                    videoListenerAdapter.onRemoteStudentOffLine(user.streamId);
                    if (hasInit == STREAM_INIT_SUCCESS) {
                        unsubscribeStreamId(user.streamId);
                    }
                } else {
                    if (user.streamStatus == 0) {
                        videoListenerAdapter.onRemoteStudentJoined(user.streamId);
                    } else {
                        if (hasInit == STREAM_INIT_SUCCESS) {
                            videoListenerAdapter.onRemoteStudentPublish(user.streamId);
                        }
                    }
                }
            }

            @Override
            public void onLessonStatusUpdate() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58842, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (uploadModel != null) {
                    // A liveStatus of 2 marks the model as after class. This runs before the
                    // mIsStop check, so it is kept up to date even while stopped.
                    if (userStatusManager.liveStatus == 2) {
                        uploadModel.setAfterClass(true);
                    } else {
                        uploadModel.setAfterClass(false);
                    }
                }

                if (mIsStop) {
                    return;
                }
                LogHelper.logger.e("onLessonStatusUpdate()", "mIsStop false");
                if (subscribers == null) {
                    return;
                }
                // When the room converts to online status 1, the teacher stream is announced as
                // published, provided the engine is initialised. Otherwise it is announced as
                // unpublished, and then unsubscribed if initialised.
                if (RoomStatusConstant.convertRoomStatusToOnlineStatus(userStatusManager.liveStatus) == 1) {
                    // 房间在线时，通知老师流已发布
                    if (hasInit == STREAM_INIT_SUCCESS) {
                        Iterator iterator = subscribers.values().iterator();
                        while (iterator.hasNext()) {
                            VideoListenerImpl listener = (VideoListenerImpl) iterator.next();
                            listener.onRemoteUserPublish(courseData.getTeacherStreamId());
                        }
                    }
                } else {
                    // 房间不在线时，通知老师流已取消发布并取消订阅
                    Iterator iterator = subscribers.values().iterator();
                    while (iterator.hasNext()) {
                        VideoListenerImpl listener = (VideoListenerImpl) iterator.next();
                        listener.onRemoteUserUnpublish(courseData.getTeacherStreamId());
                    }
                    if (hasInit == STREAM_INIT_SUCCESS) {
                        unsubscribeStreamId(courseData.getTeacherStreamId());
                    }
                }
            }

            @Override
            public void onUserJoin() {
            }
        });

        // The engine starts here, before uploadModel exists. Callbacks that upload status depend
        // on uploadModel having been assigned by the next statement.
        initVideoPlayer();

        uploadModel = new MvpStreamModel(courseData.getLiveType(), courseData.lessonId, courseData.getGroupId(), courseData.courseId, courseData.getLiveRoomId());
    }

    /**
     * 获取调度地址
     *
     * @return
     */
    private String getScheduleUrl() {
        // A locally stored schedule address takes priority over the configured host. Whichever is
        // found first is prefixed with the https scheme. When both are empty the result is an
        // empty string.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58715, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String hostPort = KvStore.getString("sdk_signal_schedule_address");
        if (!TextUtils.isEmpty(hostPort)) {
            return "https://" + hostPort;
        }
        String configHostPort = ConfigHelper.getScheduleHost();
        if (!TextUtils.isEmpty(configHostPort)) {
            return "https://" + configHostPort;
        }
        return "";
    }

    /**
     * 获取信令地址
     *
     * @return
     */
    private String getSignalUrl() {
        // Resolves the same way as getScheduleUrl: the stored signal address first, then the
        // configured signal host, each prefixed with the https scheme, and an empty string when
        // both are empty.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58716, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String hostPort = KvStore.getString("sdk_signal_pull_address");
        if (!TextUtils.isEmpty(hostPort)) {
            return "https://" + hostPort;
        }
        String configHostPort = ConfigHelper.getSignalHost();
        if (!TextUtils.isEmpty(configHostPort)) {
            return "https://" + configHostPort;
        }
        return "";
    }

    /**
     * The injected marker is used when one was supplied. Otherwise a default maps the teacher
     * stream and the current mic user's stream to RTC_LIVE. Every other stream, and any lookup
     * that throws, maps to RTC_MEETING.
     */
    private StreamMarker getSubscribeStreamModeSetting() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58717, new Class[0], StreamMarker.class);
        if (result.isSupported) {
            return (StreamMarker) result.result;
        }
        return subscribeStreamModeSetting == null ? new StreamMarker() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public RtcMode transferMode(String streamId) {
                PatchProxyResult modeResult = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58850, new Class[]{String.class}, RtcMode.class);
                if (modeResult.isSupported) {
                    return (RtcMode) modeResult.result;
                }
                try {
                    String teacherStreamId = courseData.getTeacherStreamId();
                    String mirStreamId = "";
                    // With no mic user the id stays empty, so only an empty streamId could match
                    // it here.
                    if (userStatusManager != null &&
                            userStatusManager.getMicingUser() != null) {
                        mirStreamId = userStatusManager.getMicingUser().streamId;
                    }
                    if (TextUtils.equals(teacherStreamId, streamId)) {
                        return RtcMode.RTC_LIVE;
                    }
                    if (TextUtils.equals(mirStreamId, streamId)) {
                        return RtcMode.RTC_LIVE;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return RtcMode.RTC_MEETING;
            }
        } : subscribeStreamModeSetting;
    }

    /**
     * 判断当前日期是否为上课日期，未配置开始时间时返回true
     *
     * @return 当前时间处于上课日期内
     */
    final boolean isInClassTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58742, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // startTime is in seconds, so it is multiplied by 1000. Both instants are formatted as
        // yyyyMMdd in the default time zone and compared as days. For example, a start at 23:00
        // and a check at 01:00 the next day yield false. A startTime of 0 or below yields true.
        if (mSdkConfig.startTime > 0) {
            final Date startDate = new Date(mSdkConfig.startTime * 1000L);
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            return sdf.format(startDate).equals(sdf.format(date));
        } else {
            return true;
        }
    }

    /**
     * SD, HD, FHD and AUTO map to their RtcDefinition values. NONE and any unlisted value leave
     * the definition null, which is then passed on to the engine.
     */
    private RtcDefinition getResolutionType(@Clarity int clarity) {
        RtcDefinition streamDefinition = null;
        switch (clarity) {
            case Clarity.SD:
                streamDefinition = RtcDefinition.RTC_SD;
                break;
            case Clarity.HD:
                streamDefinition = RtcDefinition.RTC_HD;
                break;
            case Clarity.FHD:
                streamDefinition = RtcDefinition.RTC_FHD;
                break;
            case Clarity.AUTO:
                streamDefinition = RtcDefinition.RTC_AUTO;
                break;
        }
        return streamDefinition;
    }

    private boolean isStreamReleaseProtectEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58776, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The default item has match 1, so protection is on unless the config supplies an item
        // whose match is 0.
        AppSwitchItem defaultItem = new AppSwitchItem();
        defaultItem.match = 1;
        AppSwitchItem item = ConfigManager.getSwitchOrDefault(ConfigKeys.streamReleaseProtectAndroid, defaultItem);
        return item.match != 0;
    }

    private boolean isTeacherStream(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58700, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Compares with TextUtils.equals, so two nulls count as equal and a single null does not
        // match.
        return TextUtils.equals(streamId, courseData.getTeacherStreamId());
    }

    /**
     * This and the other Internal methods below do the gated engine work. Their public wrappers
     * run them through playerLifecycleGuard.
     */
    private void muteLocalAudioInternal(boolean mute) {
        if (!PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58759, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.muteLocalAudio(mute);
        }
    }

    private void setTeacherPlayVolumeInternal(int volume) {
        if (!PatchProxy.proxy(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 58772, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.setTeacherPlayVolume(volume);
            this.log.e("setTeacherPlayVolume", "设置老师声音：" + volume);
        }
    }

    /**
     * Only forwards to teacherStartEvent. The async subscribe callback uses it.
     */
    final void startEvent(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58743, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        teacherStartEvent(streamId);
    }

    private void startPublishInternal(RtcMode mode, boolean publishVideo, boolean publishAudio) {
        if (!PatchProxy.proxy(new Object[]{mode, new Byte(publishVideo ? (byte) 1 : (byte) 0), new Byte(publishAudio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58726, new Class[]{RtcMode.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.startPublish(mode, publishVideo, publishAudio);
            // While a recording evaluation is running, setLocalAudioState(false, publishVideo) is
            // applied right after the publish starts.
            if (this.isStartRecording) {
                this.player.setLocalAudioState(false, publishVideo);
            }
        }
    }

    /**
     * Gated only on a non-null player, not on hasInit, so it also reaches an engine that is not
     * initialised.
     */
    private void stopAllPlay() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58708, new Class[0], Void.TYPE).isSupported) {
            LogHelper.logger.e("stopAllPlay", "");
            if (this.player != null) {
                this.player.stopAllPlay();
            }
        }
    }

    /**
     * Ends a recording evaluation started by startAudioListener. It clears isStartRecording, sets
     * the local audio state and restores the teacher volume before stopping the listener.
     */
    private void stopAudioListenerInternal(boolean isPublishVideo) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isPublishVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58775, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.isStartRecording = false;
            // Publishing video leads to setLocalAudioState(false, true); otherwise
            // setLocalAudioState(true, false) is used.
            if (isPublishVideo)
                this.player.setLocalAudioState(false, true);
            else
                this.player.setLocalAudioState(true, false);
            // Restores the teacher volume to 100 after startAudioListener lowered or raised it to
            // the course's voice volume.
            setTeacherPlayVolumeInternal(100);
            this.player.stopAudioListener();
            this.log.e("stopAudioListener", "publish: " + isPublishVideo);
        }
    }

    private void stopPreviewInternal() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58738, new Class[0], Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.stopPreview();
        }
    }

    private void stopPublishInternal() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58730, new Class[0], Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.stopPublish();
            this.mPublishState = STREAM_STATE_PUBLISH_UNSPECIFED;
            // A stop while the test page is in the foreground skips the camera 0 and audio 0
            // status upload.
            if (!isTestForground) {
                uploadModel.uploadStatus(courseData.getOwnerStreamId(), 0, 0, this.speedModelStatus, 2, 2);
            }
        }
    }

    final void teacherStartEvent(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58744, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only teacher streams produce a teacherStart RoomStat report. Other stream ids do
        // nothing.
        if (this.isTeacherStream(streamId)) {
            RoomStat.report(RoomStat.teacherStart, this.getCourseId(), this.getLessonId());
        }
    }

    public void addAudioRecordListener(AudioRecordListener audioRecordListener) {
        if (PatchProxy.proxy(new Object[]{audioRecordListener}, this, changeQuickRedirect, false, 58712, new Class[]{AudioRecordListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // An adapter instance passed in is ignored, so an adapter never gets registered with
        // itself or with the other adapter. Every other listener receives the forwarded audio
        // events.
        if (!(audioRecordListener instanceof AudioRecordListenerAdapter)) {
            audioRecordListenerAdapter.register(audioRecordListener);
        }
    }

    public void addListeners(int subscribeId, VideoListenerImpl subscriber) {
        if (!PatchProxy.proxy(new Object[]{new Integer(subscribeId), subscriber}, this, changeQuickRedirect, false, 58721, new Class[]{Integer.TYPE, VideoListenerImpl.class}, Void.TYPE).isSupported) {
            // Registers under an int id. A new registration receives the current init outcome at
            // once, so a listener added after init does not miss it.
            subscribers.put(subscribeId, subscriber);
            // 新订阅者补发已有的初始化结果
            if (subscribeId != 4) {
                if (hasInit == STREAM_INIT_SUCCESS) {
                    subscriber.onInitSuccess();
                } else if (hasInit == STREAM_INIT_ERROR) {
                    subscriber.onInitError(0, "");
                }
            }
        }
    }

    /**
     * 注册流事件监听
     */
    public void addVideoListener(StreamEventListener videoListener) {
        if (PatchProxy.proxy(new Object[]{videoListener}, this, changeQuickRedirect, false, 58710, new Class[]{StreamEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Like addAudioRecordListener, this ignores VideoListenerAdapter instances.
        // removeVideoListener does not repeat the check.
        if (!(videoListener instanceof VideoListenerAdapter)) {
            videoListenerAdapter.register(videoListener);
        }
    }

    /**
     * 通过ID 获取当前 SurfaceView
     *
     * @param streamId (通过不同的流ID 获取不同的视图)
     * @return
     */
    public SurfaceView findSurfaceViewBy(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58764, new Class[]{String.class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        // Returns surfaces cached by the subscribe methods under their stream id, or by
        // startPreview under the surface's tag. The result is null after reload, logout or
        // release.
        return surfaces == null ? null : surfaces.get(streamId);
    }

    /**
     * Returns the field itself rather than a copy, so callers see later changes and can modify the
     * map.
     */
    public HashMap<String, SurfaceView> getAllSurfaceView() {
        return surfaces;
    }

    public long getCourseId() {
        if (courseData == null) {
            return 0;
        }
        return this.courseData.courseId;
    }

    public int getCurrentMicPushStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58784, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns 0 when no engine exists.
        return this.player != null ? this.player.getCurrentMicPushStatus() : 0;
    }

    public long getCurrentTimeStamp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58703, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Without an engine this falls back to the system clock. Otherwise mIsUseUtcTime selects
        // the engine's UTC stamp or its plain timestamp.
        if (this.player == null) {
            return System.currentTimeMillis();
        } else if (mIsUseUtcTime) {
            return this.player.getUtcTimeStamp();
        } else
            return this.player.getCurrentTimeStamp();
    }

    /**
     * 获取本地时间戳
     *
     * @param timeCallback
     */

    public void getCurrentTimeStampAsync(ICurrentTimeStampCallback timeCallback) {
        if (PatchProxy.proxy(new Object[]{timeCallback}, this, changeQuickRedirect, false, 58704, new Class[]{ICurrentTimeStampCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without an engine the callback runs synchronously on the calling thread with the system
        // time. Otherwise the engine decides which thread delivers the result.
        if (this.player == null) {
            timeCallback.onResult(System.currentTimeMillis());
            return;
        }
        player.getCurrentTimeStampAsync(timeCallback);

    }

    public void getCurrentTimeStampAsyncMain(ICurrentTimeStampCallback timeCallback) {
        if (PatchProxy.proxy(new Object[]{timeCallback}, this, changeQuickRedirect, false, 58705, new Class[]{ICurrentTimeStampCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.player == null) {
            timeCallback.onResult(System.currentTimeMillis());
            return;
        }
        // The engine's result is re-posted to the main handler, so timeCallback always runs on the
        // main thread. After onDestroy clears the handler, a pending result is dropped.
        player.getCurrentTimeStampAsync(new ICurrentTimeStampCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(final long currentTimeStamp) {
                if (PatchProxy.proxy(new Object[]{new Long(currentTimeStamp)}, this, changeQuickRedirect, false, 58847, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                mHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58848, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (timeCallback != null) {
                            timeCallback.onResult(currentTimeStamp);
                        }
                    }
                });
            }
        });
    }

    public long getLessonId() {
        if (this.courseData == null) {
            return 0;
        } else {
            return this.courseData.lessonId;
        }
    }

    public boolean getLocalAudioMuted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58728, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reports muted when the engine is missing or not initialised.
        return this.player != null && this.hasInit == STREAM_INIT_SUCCESS ? this.player.isLocalAudioMuted() : true;
    }

    public boolean getMicStatusByMeeting() {
        // A teacher setting wins once updateCameraAndAudio has been called: 1 means on and 2 means
        // off. Before that the default applies, so defaultAudio 1 gives true and 2 gives false.
        return this.teacherControlAudioStatus != -1 ? this.teacherControlAudioStatus == 1 : this.defaultAudio == 1;
    }

    /**
     * 获取同步时间差
     *
     * @return long
     */
    public long getNtpOffset() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58706, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // With no engine, a fixed fallback constant is logged and returned instead of a real
        // offset.
        if (this.player == null) {
            LogHelper.logger.e("getNtpOffset", "player为空，异常返回默认值： 922337203685477");
            return 922337203685477L;
        } else {
            return this.player.getNtpOffset();
        }
    }

    /**
     * 获取流统计信息
     */

    public StreamStats getStaticsReport(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58718, new Class[]{String.class}, StreamStats.class);
        if (result.isSupported) {
            return (StreamStats) result.result;
        }
        // Returns null without an engine. It does not require hasInit.
        if (player != null) {
            return player.getStaticsReport(streamId);
        }
        return null;
    }

    public boolean getStreamAudioMuteStatus(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58753, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only muteId with opByTeacher 1 and muteAllAudio write this map. A stream never recorded
        // reads as not muted.
        return streamAudioMuteStatus != null && streamAudioMuteStatus.containsKey(streamId) && streamAudioMuteStatus.get(streamId).booleanValue();
    }

    public SubscribeState getStreamStatus(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58767, new Class[]{String.class}, SubscribeState.class);
        if (result.isSupported) {
            return (SubscribeState) result.result;
        }
        // Returns null until the engine is initialised.
        return this.player != null && this.hasInit == STREAM_INIT_SUCCESS ? this.player.getStreamStatus(streamId) : null;
    }

    public String getVersion() {
        // Reports "2" for either engine class and "1" otherwise, including when there is no
        // engine.
        if (player != null && (player instanceof RtcStreamController || player instanceof ZmsStreamAdapter)) {
            return "2";
        }
        return "1";
    }

    public StreamEngine getVideoImpl() {
        return this.player;
    }

    public void initVideoPlayer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58714, new Class[0], Void.TYPE).isSupported) {

            // Loads the player config once, the first time it is needed.
            if (PlayerConfigUtil.isUpdatePlayerConfig == null) {
                PlayerConfigUtil.setValue();
            }
            mIsUseUtcTime = PlayerConfigUtil.getIsStreamUtcTime(AppInitializer.getAppId());
            LogHelper.logger.e("", "mIsUseUtcTime= " + mIsUseUtcTime);
            // The engine is created only when none exists. A reload reuses the same instance and
            // calls init on it again. A new instance appears only after releaseSDK with protection
            // has nulled the field.
            if (player == null) {
                boolean isUseRtcAsync = PlayerConfigUtil.getIsPlayerAsync(AppInitializer.getAppId());
                LogHelper.logger.e("", "创建流媒体接口类isUseRtcAsync= " + isUseRtcAsync);
                // The MEETING_MODE switch at status 1 starts either engine in meeting mode.
                boolean isMeetingMode = SwitchConfigUtils.getSwitchStatus(courseData.courseId, courseData.lessonId, SwitchKey.MEETING_MODE) == 1;
                if (isUseRtcAsync) {
                    player = new ZmsStreamAdapter(activity, isMeetingMode);
                } else {
                    player = new RtcStreamController(activity, isMeetingMode);
                }
                // Listeners are attached only when the engine is created. A re-init of an existing
                // engine keeps its earlier registrations.
                player.setVideoListener(videoListenerAdapter.register(mVideoListener));
                player.addAudioRecordListener(audioRecordListenerAdapter.register(mAudioRecordListener));
            }
            // When the media monitor is enabled, engine state samples are fed into it. Null
            // samples are skipped.
            if (MediaMonitor.Companion.getInstance().isEnabled()) {
                StateListener stateListener = new StateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callBack(MediaMonitorData data) {
                        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 58849, new Class[]{MediaMonitorData.class}, Void.TYPE).isSupported && data != null) {
                            MediaMonitor.Companion.getInstance().addData(data);
                        }
                    }
                };
                player.setMonitorListener(stateListener);
            }

            AppSwitchItem hiddenWaterMarkItem = ConfigManager.getSwitch(ConfigKeys.HiddenWaterMark);
            AppSwitchItem multiLinkVideoDefinitionItem = ConfigManager.getSwitch(ConfigKeys.MultiLinkVideoDefinitionSwitch);
            // The shared SdkConfig is filled from config switches and the owner stream id before
            // init. userId and userName both take the owner stream id.
            mSdkConfig.enableLog = hiddenWaterMarkItem.match == 1;
            mSdkConfig.endTime = LiveCommonHelper.getInstance().getUid3();
            mSdkConfig.userId = courseData.getOwnerStreamId();
            mSdkConfig.userName = courseData.getOwnerStreamId();
            mSdkConfig.enableReconnect = multiLinkVideoDefinitionItem.match == 1;
            LogHelper.logger.e("buildConfig:", mSdkConfig.toString());
            // init receives the schedule and signal URLs, which can be empty strings, and the
            // stream mode marker. Its outcome arrives later through onInitSuccess or onInitError.
            player.init(mSdkConfig, getScheduleUrl(), getSignalUrl(), getSubscribeStreamModeSetting());
            LivingRoomViewModel viewModel = LivingRoomViewModel.getInstance(activity);
            LiveData<Boolean> liveData = viewModel.fastModeLiveData;
            // The observer is tied to the activity's lifecycle. The current value is also applied
            // directly, so the engine starts in the right mode before any change is observed.
            if (liveData != null) {
                liveData.observe(activity, fastModeObserver);
                player.setFastMode(liveData.getValue());
            }
        }
    }

    public void isInTesting(boolean isTesting) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isTesting ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58739, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.isTestForground = isTesting;
            // Entering the test page with an initialised engine re-subscribes the teacher stream,
            // unless the init-room config says the teacher stream type is 1. It then uploads
            // camera 1 with audio 0.
            if (isTesting && courseData != null && hasInit == STREAM_INIT_SUCCESS) {
                try{
                    TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getInitroomValue(courseData.courseId, courseData.lessonId);
                    if (teachingInitroom != null && teachingInitroom.studentTplConf.styleConfigDTO.teacherStreamconf.type != 1) {
                        log.e("isInTesting", "老师拉流，需要重新订阅");
                        // Clarity 0 is NONE, so the engine gets a null definition. needDetect is
                        // true here.
                        subscribeStreamId(courseData.getTeacherStreamId(), "", 0 , true);
                    } else {
                        log.e("isInTesting", "老师不拉流，不需要重新订阅");
                    }
                }catch (Exception e){
                    // Any exception while reading the nested init-room config, such as a missing
                    // part, is logged, and the status upload still follows.
                    log.e("isInTesting", "initroom数据有问题");
                }

                this.uploadStatus(1, 0);
            }

        }
    }

    /**
     * 是否已经成功预览摄像头
     *
     * @return 是否已经成功预览
     */
    public boolean isPreviewSuccess() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58778, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False without an engine. It does not require hasInit.
        return this.player != null && this.player.isPreviewSuccess();
    }

    public boolean isStreamStatusInPull(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58785, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False without an engine. It does not require hasInit.
        return this.player != null ? this.player.isStreamStatusInPull(streamId) : false;
    }

    public boolean isStreamStatusInPush() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58786, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False without an engine. It does not require hasInit.
        return this.player != null ? this.player.isStreamStatusInPush() : false;
    }

    public void muteAllAudio(boolean keep, boolean isSelf) {
        if (!PatchProxy.proxy(new Object[]{new Byte(keep ? (byte) 1 : (byte) 0), new Byte(isSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58757, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.muteAllAudio(keep, isSelf);
            // Only streams already present in the cache are updated. The teacher's entry changes
            // only when isSelf is true, while every other entry takes keep. Writing to an existing
            // key is not a structural change, so it is allowed during this keySet iteration.
            for (String streamId : streamAudioMuteStatus.keySet()) {
                if (mSdkConfig != null && mSdkConfig.teacherId.equals(streamId)) {
                    if (isSelf) {
                        streamAudioMuteStatus.put(streamId, keep);
                    }
                } else {
                    streamAudioMuteStatus.put(streamId, keep);
                }
            }
        }
    }

    public void muteAllVideo(boolean keep, boolean isSelf) {
        if (!PatchProxy.proxy(new Object[]{new Byte(keep ? (byte) 1 : (byte) 0), new Byte(isSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58758, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.muteAllVideo(keep, isSelf);
        }
    }

    /**
     * 关闭某个拉流的声音
     *
     * @param keep         true为关闭声音, false为打开声音
     * @param streamId     拉流的streamId
     * @param opByTeacher  为1时记录该流的静音状态
     */
    public void muteId(boolean keep, String streamId, int opByTeacher) {
        // In QA or debug builds, a mute aimed at the teacher stream logs and dumps the calling
        // stack.
        if (!PatchProxy.proxy(new Object[]{new Byte(keep ? (byte) 1 : (byte) 0), streamId, new Integer(opByTeacher)}, this, changeQuickRedirect, false, 58754, new Class[]{Boolean.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            //打印调用本方法的调用栈
            if (AppInitializer.isQaOrDebug() &&
                    (mSdkConfig != null && streamId.equals(mSdkConfig.teacherId))
            ) {
                log.e("muteId", "静音操作 printStack[老师]: " + streamId);
                LogHelper.dumpStack();
            }
            if (this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
                this.player.muteId(keep, streamId, opByTeacher);
                // Only teacher-issued mutes, with opByTeacher 1, are recorded. The old value is
                // read first so that the log shows the transition.
                if (opByTeacher == 1) {
                    boolean oldMuteStatus = getStreamAudioMuteStatus(streamId);
                    this.streamAudioMuteStatus.put(streamId, keep);
                    log.e("muteId", "静音操作 streamId: " + streamId + " , from: " + oldMuteStatus + " ，to: " + keep);
                }
            }
        }
    }

    /**
     * 更改本地音频关麦状态
     *
     * @param keep true为关闭本地音频, false为打开本地音频
     */
    @Deprecated
    public void muteLocalAudio(boolean keep) {
        // The patch check runs inside the guard. The mute itself still requires an initialised
        // engine.
        playerLifecycleGuard.run(() -> {
            if (PatchProxy.proxy(new Object[]{new Byte(keep ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58793, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            muteLocalAudioInternal(keep);
        });
    }

    /**
     * @param keep true为关闭本地视频, false为打开本地视频
     */
    public void muteLocalVideo(boolean keep) {
        // Requires an initialised engine; otherwise the call does nothing.
        if (!PatchProxy.proxy(new Object[]{new Byte(keep ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58762, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.muteLocalVideo(keep);
        }
    }

    public void muteStream(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58752, new Class[]{String.class}, Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            // Requires an initialised engine; otherwise the call does nothing.
            this.player.muteStream(streamId);
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58720, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            StreamAudioVolumeCache.reset();
            // Removing all handler messages cancels a pending reload re-initialisation and
            // undelivered main-thread timestamps before the engine is released.
            mHandler.removeCallbacksAndMessages(null);
            // releaseSDK clears subscribers too, so the clear below matters mainly on the
            // patch-supported path.
            releaseSDK();

            subscribers.clear();
            if (videoListenerAdapter != null) {
                videoListenerAdapter.releaseAll();
            }
            if (audioRecordListenerAdapter != null) {
                audioRecordListenerAdapter.releaseAll();
            }
            // Detaching fastModeObserver stops LiveData from pushing fast-mode changes after
            // destroy.
            LiveData<Boolean> liveData = LivingRoomViewModel.getInstance(activity).fastModeLiveData;
            if (liveData != null) {
                liveData.removeObserver(fastModeObserver);
            }
        }
    }

    public void onExit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58736, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops the preview, then the publish. Both go through the lifecycle guard.
        stopPreview();
        stopPublish();
    }

    @Override
    public void onHomeKeyEnent() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58719, new Class[0], Void.TYPE).isSupported) {
            // The camera state is reset even when the engine is not ready. Pressing home stops
            // only the preview; publishing and pulls continue.
            ownCameraStatus = STREAM_CAMERA_UNSPECIFIED;
            if (player != null && hasInit == STREAM_INIT_SUCCESS) {
                LogHelper.logger.e("onHomeKeyEvent", "点击home键");
                player.stopPreview();
            }
        }
    }

    @Override
    public void onLongHomeKeyEvent() {
    }

    @Override
    public void onNetChange() {
    }

    @Override
    public void onScreenEvent(boolean open) {

    }

    /**
     * 当单点登录被踢时调用此接口
     */
    public void onLogout(boolean isFromWs) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFromWs ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58765, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogHelper.logger.e("onLogout", "单点登录被踢, 是否来自长连接：" + isFromWs);
        // All three state fields are reset, so gated calls do nothing until a new init succeeds.
        hasInit = STREAM_INIT_UNSPECIFIED;
        ownCameraStatus = STREAM_CAMERA_UNSPECIFIED;
        mPublishState = STREAM_STATE_PUBLISH_UNSPECIFED;

        surfaces.clear();
        lectureSurfaces.clear();
        // The engine is released but the field keeps the instance. Nothing here re-creates or
        // re-initialises it.
        if (this.player != null) {
            this.player.release();
        }
        for (VideoListenerImpl subscriber : subscribers.values()) {
            subscriber.onLogout(isFromWs);
        }
    }


    @Override
    public void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58701, new Class[0], Void.TYPE).isSupported) {
            super.onStart();
            // Restoration happens only after a matching onStop. A first start does nothing beyond
            // super.onStart.
            if (mIsStop) {
                LogHelper.logger.e("onStart()", "恢复流");
                mIsStop = false;
                try {
                    // Status is re-uploaded as camera 1 with audio 0 only if the engine is
                    // initialised and not currently publishing. Upload errors are swallowed.
                    if (uploadModel != null && hasInit == STREAM_INIT_SUCCESS && mPublishState != STREAM_STATE_PUBLISH_SUCCESS) {
                        uploadModel.uploadStatus(courseData.getOwnerStreamId(), 1, 0, this.speedModelStatus, 2, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Subscribers restore their own stream state, and only when the engine is
                // initialised.
                if (subscribers != null && hasInit == STREAM_INIT_SUCCESS) {
                    for (VideoListenerImpl impl : subscribers.values()) {
                        impl.onRestoreStudentState();
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58707, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        LogHelper.logger.e("onStop()", "停止流");
        // mIsStop is set first so that user status callbacks arriving during the stop are ignored.
        mIsStop = true;
        stopPreview();
        stopPublish();

        // On the test page, pulls keep running so playback continues in the background.
        if (!isTestForground) {
            stopAllPlay();
        } else {
            LogHelper.logger.e("onStop", "正在堂堂测页面，不暂停拉流");
        }

        // Also ends any recording evaluation and resets the cached volume.
        stopAudioListener(false);
    }

    public void onTestHomeKey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58783, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Testing mode is cleared first so that the onStop below also stops all pulls.
        isInTesting(false);
        onStop();
    }

    /**
     * Works like the lecture workaround, but uses the given player view as the reference area. A
     * null view does nothing.
     */
    public void playerSurfaceOverlapWorkAround(ViewGroup playerView) {
        if (PatchProxy.proxy(new Object[]{playerView}, this, changeQuickRedirect, false, 58699, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        if (playerView == null) {
            return;
        }
        Rect playerRect = new Rect();
        playerView.getGlobalVisibleRect(playerRect);
        LogHelper.logger.e("surfaceOverlap", "播放器区域rect = " + playerRect);
        for (SurfaceView surfaceView : surfaces.values()) {
            if (!surfaceView.isAttachedToWindow()) {
                continue;
            }
            Rect surfaceRect = new Rect();
            surfaceView.getGlobalVisibleRect(surfaceRect);
            LogHelper.logger.e("surfaceOverlap", "播放器流rect = " + surfaceRect);
            // For example, with a player rect of (0,0,1080,600), a surface at (100,100,400,300)
            // lies inside and is re-added as a media overlay. A surface that crosses the rect's
            // edge is skipped.
            if (playerRect.contains(surfaceRect)) {
                LogHelper.logger.e("surfaceOverlap", "播放器包含，需要刷新");
                ViewParent vg = surfaceView.getParent();
                if (vg instanceof ViewGroup) {
                    ViewGroup lp = (ViewGroup) vg;
                    lp.removeView(surfaceView);
                    surfaceView.setZOrderMediaOverlay(true);
                    lp.addView(surfaceView);
                }
            } else {
                LogHelper.logger.e("surfaceOverlap", "播放器不包含，跳过");
            }
        }
    }

    public void releaseSDK() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58756, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without protection the caches and states are cleared and the engine is released
        // directly, but the field keeps the instance.
        if (!isStreamReleaseProtectEnabled()) {
            surfaces.clear();
            lectureSurfaces.clear();
            subscribers.clear();
            streamAudioMuteStatus.clear();
            if (this.player != null) {
                this.player.release();
            }
            hasInit = STREAM_INIT_UNSPECIFIED;
            ownCameraStatus = STREAM_CAMERA_UNSPECIFIED;
            mPublishState = STREAM_STATE_PUBLISH_UNSPECIFED;
            return;
        }
        // With protection, the caches are cleared, the field is nulled and the states are reset
        // inside the guard. The old engine is returned so it can be released after the guard call.
        StreamEngine oldPlayer = playerLifecycleGuard.call(() -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 58794, new Class[0], StreamEngine.class);
            if (result.isSupported) {
                return (StreamEngine) result.result;
            }
            surfaces.clear();
            lectureSurfaces.clear();
            subscribers.clear();
            streamAudioMuteStatus.clear();
            StreamEngine playerToRelease = player;
            player = null;
            hasInit = STREAM_INIT_UNSPECIFIED;
            ownCameraStatus = STREAM_CAMERA_UNSPECIFIED;
            mPublishState = STREAM_STATE_PUBLISH_UNSPECIFED;
            return playerToRelease;
        });
        // The old engine is released outside the guard. The field is already null, so new calls
        // see no engine.
        if (oldPlayer != null) {
            oldPlayer.release();
        }
    }

    public void reload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58766, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The log carries a RuntimeException only to record the calling stack.
        this.log.e("reload", new RuntimeException("reload stack"));
        hasInit = STREAM_INIT_UNSPECIFIED;
        ownCameraStatus = STREAM_CAMERA_UNSPECIFIED;
        mPublishState = STREAM_STATE_PUBLISH_UNSPECIFED;
        Iterator iterator = subscribers.values().iterator();
        while (iterator.hasNext()) {
            VideoListenerImpl next = (VideoListenerImpl) iterator.next();
            // Subscribers reset their views and cached surfaces are dropped before the engine
            // restarts, so no stale SurfaceView is reused.
            next.resetView();
        }
        if (videoListenerAdapter != null) {
            videoListenerAdapter.onReload();
        }
        surfaces.clear();
        lectureSurfaces.clear();
        // After 1000 ms the current engine is released and initVideoPlayer runs again. Because
        // player is usually non-null, the same instance is re-initialised. onDestroy cancels this
        // if it has not run yet.
        mHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58837, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (player != null) {
                    player.release();
                }
                initVideoPlayer();
            }
        }, 1000L);

    }

    public void removeAudioCallBack() {
        // Requires only a non-null engine, not hasInit.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58777, new Class[0], Void.TYPE).isSupported && this.player != null) {
            this.player.removeAudioCallBack();
        }
    }

    public void removeAudioRecordListener(AudioRecordListener audioRecordListener) {
        if (PatchProxy.proxy(new Object[]{audioRecordListener}, this, changeQuickRedirect, false, 58713, new Class[]{AudioRecordListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unregisters directly; no adapter check is made, unlike addAudioRecordListener.
        audioRecordListenerAdapter.unregister(audioRecordListener);
    }

    public void removeListernr(int subscribeId) {
        if (!PatchProxy.proxy(new Object[]{new Integer(subscribeId)}, this, changeQuickRedirect, false, 58722, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Removes by id. Removing an unknown id does nothing.
            subscribers.remove(subscribeId);
        }
    }

    public void removeVideoListener(StreamEventListener videoListener) {
        if (PatchProxy.proxy(new Object[]{videoListener}, this, changeQuickRedirect, false, 58711, new Class[]{StreamEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        videoListenerAdapter.unregister(videoListener);
    }

    public void setBigReadBook(boolean isBigReadBook) {
        // Requires only a non-null engine, not hasInit.
        if (!PatchProxy.proxy(new Object[]{new Byte(isBigReadBook ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58727, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && this.player != null) {
            this.player.setBigReadBook(isBigReadBook);
        }
    }

    public void setPlayVolume(String streamId, int volume) {
        // Requires an initialised engine; otherwise the call does nothing.
        if (!PatchProxy.proxy(new Object[]{streamId, new Integer(volume)}, this, changeQuickRedirect, false, 58773, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.setPlayVolume(streamId, volume);
            this.log.e("setPlayVolume", "设置学生声音：" + volume);
        }
    }

    public void setTeacherPlayVolume(int volume) {
        if (PatchProxy.proxy(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 58771, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The volume change runs inside the lifecycle guard. startAudioListener also uses this
        // guarded path.
        playerLifecycleGuard.run(() -> {
            if (PatchProxy.proxy(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 58791, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            setTeacherPlayVolumeInternal(volume);
        });
    }

    public void startAudioListener(boolean isPublishVideo, String adapterTypeMsg) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isPublishVideo ? (byte) 1 : (byte) 0), adapterTypeMsg}, this, changeQuickRedirect, false, 58769, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            // Delegates with a phrase length of -1, a null phrase name and empty event info.
            this.startAudioListener(isPublishVideo, adapterTypeMsg, -1, null, "");
        }
    }

    public void startConnectMic() {
        // Requires an initialised engine; otherwise the call does nothing.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58779, new Class[0], Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.startConnectMic();
        }
    }

    public SurfaceView startPreview() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58723, new Class[0], SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        } else if (this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {

            // The preview surface is cached under its own tag, not a stream id. The cast assumes
            // the tag is a String.
            SurfaceView surfaceView = this.player.startPreview();
            if (surfaceView != null) {
                surfaces.put((String) surfaceView.getTag(), surfaceView);
            }
            return surfaceView;
        } else {
            return null;
        }
    }

    public void startPublish(boolean videoEnable) {
        if (!PatchProxy.proxy(new Object[]{new Byte(videoEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58724, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // Publishes in meeting mode. Audio follows the engine's current mic state, or false
            // when there is no engine.
            this.startPublish(RtcMode.RTC_MEETING, videoEnable, this.player != null && this.player.isMicEnabled());
        }
    }

    public void startPublishMic() {
        // Requires an initialised engine; otherwise the call does nothing.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58780, new Class[0], Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.startPublishMic();
        }
    }

    public void startVideoRecord(String path) {
        // Requires only a non-null engine, not hasInit.
        if (!PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 58787, new Class[]{String.class}, Void.TYPE).isSupported && this.player != null) {
            this.player.startVideoRecord(path);
        }
    }

    public void stopAudioListener(boolean isPublishVideo) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isPublishVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58774, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // The volume cache is reset before the guard runs, even when the engine is not ready.
            StreamAudioVolumeCache.reset();
            playerLifecycleGuard.run(() -> {
                if (PatchProxy.proxy(new Object[]{new Byte(isPublishVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58790, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                stopAudioListenerInternal(isPublishVideo);
            });
        }
    }

    public void stopAudioPublish() {
        // Stops the publish and clears the publish state, but makes no status upload, unlike the
        // other stop variants.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58732, new Class[0], Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.stopPublish();
            this.mPublishState = STREAM_STATE_PUBLISH_UNSPECIFED;
        }
    }

    public void stopFastModePublish() {
        // Unlike stopPublishInternal, this uploads camera 1 with audio 0.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58731, new Class[0], Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.stopPublish();
            this.mPublishState = STREAM_STATE_PUBLISH_UNSPECIFED;
            uploadModel.uploadStatus(courseData.getOwnerStreamId(), 1, 0, this.speedModelStatus, 2, 2);
        }
    }

    public void stopForceModePublish() {
        // Uses the engine's forced stop, then uploads camera 1 with audio 0, as
        // stopFastModePublish does.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58735, new Class[0], Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.stopForceModePublish();
            this.mPublishState = STREAM_STATE_PUBLISH_UNSPECIFED;
            uploadModel.uploadStatus(courseData.getOwnerStreamId(), 1, 0, this.speedModelStatus, 2, 2);
        }
    }

    public void stopPreview() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58737, new Class[0], Void.TYPE).isSupported) {
            // The camera state is reset before the guarded stop runs, even when the engine is not
            // ready.
            this.ownCameraStatus = STREAM_CAMERA_UNSPECIFIED;
            playerLifecycleGuard.run(() -> {
                stopPreviewInternal();
            });
        }
    }

    public void stopPublish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58729, new Class[0], Void.TYPE).isSupported) {
            // Goes through stopPublishInternal, which also decides whether to upload status.
            playerLifecycleGuard.run(() -> {
                stopPublishInternal();
            });
        }
    }

    public void stopPublishMic() {
        // Requires an initialised engine; otherwise the call does nothing.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58781, new Class[0], Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.stopPublishMic();
        }
    }

    public void stopVideoRecord() {
        // Requires only a non-null engine, not hasInit.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58788, new Class[0], Void.TYPE).isSupported && this.player != null) {
            this.player.stopVideoRecord();
        }
    }

    public SurfaceView subscribeRtmpStreamId(String streamId, String[] rtmpUrls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId, rtmpUrls}, this, changeQuickRedirect, false, 58749, new Class[]{String.class, String[].class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        } else if (this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            // Subscribes through the given RTMP URLs. It caches the surface and reports metrics
            // and teacher start the same way subscribeStreamId does.
            SurfaceView surfaceView = this.player.subscribeRtmpStream(streamId, rtmpUrls);
            if (this.isInClassTime()) {
                StatReporter.track(E8A_034, "version", getVersion(), "isAsync", PlayerConfigUtil.getAsyncPoint(),
                        "timeDiff", "" + (System.currentTimeMillis() - startPlayerTime));
            }
            if (surfaceView != null) {
                this.surfaces.put(streamId, surfaceView);
            }
            this.teacherStartEvent(streamId);
            return surfaceView;
        } else {
            return null;
        }
    }

    public SurfaceView subscribeStreamId(String streamId, String tag, @Clarity int clarity, boolean needDetect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId, tag, new Integer(clarity), new Byte(needDetect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58741, new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        } else {
            // Same mapping as getResolutionType: NONE and unknown clarity values give a null
            // definition.
            RtcDefinition streamDefinition = null;
            if (this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
                switch (clarity) {
                    case Clarity.SD:
                        streamDefinition = RtcDefinition.RTC_SD;
                        break;
                    case Clarity.HD:
                        streamDefinition = RtcDefinition.RTC_HD;
                        break;
                    case Clarity.FHD:
                        streamDefinition = RtcDefinition.RTC_FHD;
                        break;
                    case Clarity.AUTO:
                        streamDefinition = RtcDefinition.RTC_AUTO;
                        break;
                }

                // The start metric is tracked after the request is issued. The surface is cached
                // only when the engine returns one.
                SurfaceView surfaceView = this.player.subscribeStream(streamId, tag, streamDefinition, needDetect);
                if (this.isInClassTime()) {
                    StatReporter.track(E8A_034, "version", getVersion(), "isAsync", PlayerConfigUtil.getAsyncPoint(),
                            "timeDiff", "" + (System.currentTimeMillis() - startPlayerTime));
                }
                if (surfaceView != null) {
                    this.surfaces.put(streamId, surfaceView);
                }
                this.teacherStartEvent(streamId);
                return surfaceView;
            } else {
                return null;
            }
        }
    }

    public void subscribeStreamIdAsync(String streamId, String tag, @Clarity int clarity, boolean needDetect, final SurfaceResultCallback callback) {
        if (!PatchProxy.proxy(new Object[]{streamId, tag, new Integer(clarity), new Byte(needDetect ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 58740, new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE, SurfaceResultCallback.class}, Void.TYPE).isSupported) {
            if (player != null && hasInit == STREAM_INIT_SUCCESS) {
                // When the engine is not initialised, nothing is requested and the callback is
                // never invoked, so callers must not wait on it.
                RtcDefinition streamDefinition = getResolutionType(clarity);
                player.subscribeStreamAsync(streamId, tag, streamDefinition, needDetect, new SurfaceResultCallback() {
                    @Override
                    public void createStreamResult(SurfaceView surfaceView) {
                        // The surface is stored before the caller's callback runs, so
                        // findSurfaceViewBy already returns it inside createStreamResult.
                        if (surfaceView != null) {
                            surfaces.put(streamId, surfaceView);
                        }
                        callback.createStreamResult(surfaceView);
                        // The teacher start check runs only after the caller's callback has
                        // returned.
                        startEvent(streamId);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        callback.onFail(retCode, retMsg);
                    }
                });
            }
        }
    }

    public SurfaceView[] subscribeTeacherStream(String streamId, String tag, SplitContent splitContent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId, tag, splitContent}, this, changeQuickRedirect, false, 58746, new Class[]{String.class, String.class, SplitContent.class}, SurfaceView[].class);
        if (result.isSupported) {
            return (SurfaceView[]) result.result;
        } else
            return subscribeTeacherStream(streamId, tag, splitContent, 0);


    }


    public void subscribeTeacherStreamAsync(String streamId, String tag, SplitContent splitContent, @Clarity int clarity, final StreamResultCallback resultCallback) {

        if (!PatchProxy.proxy(new Object[]{streamId, tag, splitContent, new Integer(clarity), resultCallback}, this, changeQuickRedirect, false, 58747, new Class[]{String.class, String.class, SplitContent.class, Integer.TYPE, StreamResultCallback.class}, Void.TYPE).isSupported) {
            if (this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {

                RtcDefinition streamDefinition = getResolutionType(clarity);

                // The start metric is tracked when the request is made, with version fixed to "2"
                // rather than taken from getVersion.
                if (this.isInClassTime()) {
                    StatReporter.track(E8A_034, "version", "2", "isAsync", PlayerConfigUtil.getAsyncPoint(),
                            "timeDiff", "" + (System.currentTimeMillis() - startPlayerTime));
                }
                this.player.subscribeTeacherStreamAsync(streamId, splitContent, tag, streamDefinition, new StreamResultCallback() {
                    @Override
                    public void onSuccess(SurfaceView[] surfaceViews) {
                        // A single view is the teacher's main surface. With two views, index 0 is
                        // cached as the lecture view and index 1 as the main surface. Other
                        // lengths are passed on but not cached.
                        if (surfaceViews != null) {
                            if (surfaceViews.length == 1) {
                                surfaces.put(streamId, surfaceViews[0]);
                            }
                            if (surfaceViews.length == 2) {
                                lectureSurfaces.put(streamId, surfaceViews[0]);
                                surfaces.put(streamId, surfaceViews[1]);
                            }
                        }
                        resultCallback.onSuccess(surfaceViews);
                        teacherStartEvent(streamId);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        // Failures are only forwarded; no surface is cached and teacher start is
                        // not reported.
                        resultCallback.onFail(retCode, retMsg);

                    }
                });
            }
        }
    }

    public void switchAudioRid(String rid, String streamId) {
        if (PatchProxy.proxy(new Object[]{rid, streamId}, this, changeQuickRedirect, false, 58789, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        log.e("VideoMultiLinkMic", "switchAudioRid: rid=" + rid + "streamId=" + streamId);
        // Requires only a non-null engine, not hasInit.
        if (this.player != null) {
            this.player.switchAudioRid(rid, streamId);
        }
    }

    public void switchLiveDefinition(ZmsEngineStreamDefinition zmsEngineStreamDefinition) {
        if (PatchProxy.proxy(new Object[]{zmsEngineStreamDefinition}, this, changeQuickRedirect, false, 58702, new Class[]{ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported) {
            return;
        }
        // Requires only a non-null engine, not hasInit.
        if (this.player != null) {
            this.player.switchLiveDefinition(zmsEngineStreamDefinition);
        }

    }

    public void takePreviewScreenShot(int width, int height, ScreenShotCallback screenShotCallback) {
        // Requires a successful camera preview, not hasInit. Until onFirstFrameCaptured or a local
        // screenshot has set that state, requests are ignored.
        if (!PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), screenShotCallback}, this, changeQuickRedirect, false, 58709, new Class[]{Integer.TYPE, Integer.TYPE, ScreenShotCallback.class}, Void.TYPE).isSupported && this.player != null && this.ownCameraStatus == STREAM_CAMERA_PREVIEW_SUCCESS) {
            this.player.takePreviewScreenShot(width, height, screenShotCallback);
        }
    }

    public void takeRemoteScreenShot(String streamId, PlayerCallback callback, String tag) {
        // Requires an initialised engine; otherwise the call does nothing.
        if (!PatchProxy.proxy(new Object[]{streamId, callback, tag}, this, changeQuickRedirect, false, 58768, new Class[]{String.class, PlayerCallback.class, String.class}, Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.takeRemoteScreenShot(streamId, callback, tag);
        }
    }

    public void unsubscribeAndCleanStreamId(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58751, new Class[]{String.class}, Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            // Unsubscribes, then releases both the main view and the lecture view for this stream
            // and removes them from the caches. Either lookup can be null when the stream has no
            // such view.
            this.player.unsubscribeStream(streamId);
            this.player.releaseSurface(this.surfaces.get(streamId));
            this.surfaces.remove(streamId);
            this.player.releaseSurface(this.lectureSurfaces.get(streamId));
            this.lectureSurfaces.remove(streamId);
        }
    }

    public void unsubscribeStreamId(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58750, new Class[]{String.class}, Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            // Unlike unsubscribeAndCleanStreamId, this keeps the cached surfaces.
            this.player.unsubscribeStream(streamId);
        }
    }

    public void updateCameraAndAudio(int cameraStatus, int audioStatus) {
        if (!PatchProxy.proxy(new Object[]{new Integer(cameraStatus), new Integer(audioStatus)}, this, changeQuickRedirect, false, 58734, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // Any value other than 1 is stored as 2. For example, audioStatus 0 gives 2, so
            // getMicStatusByMeeting then returns false.
            this.teacherControlAudioStatus = audioStatus == 1 ? 1 : 2;
            if (this.uploadModel != null) {
                // The model receives the same 1-or-2 normalisation for both camera and mic.
                this.uploadModel.setTeacherControlCameraStatusAndMicStatus(cameraStatus == 1 ? 1 : 2, audioStatus == 1 ? 1 : 2);
            }

        }
    }

    public void updateHasPostId(int hasPostId) {
        if (!PatchProxy.proxy(new Object[]{new Integer(hasPostId)}, this, changeQuickRedirect, false, 58755, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.log.e("updateHasPostId", "id: " + hasPostId);
            // Requires only a non-null engine, not hasInit.
            if (this.player != null) {
                this.player.updateHasPostId(hasPostId);
            }

        }
    }

    public void updateSpeedModelStatus(boolean isSpeedModelOpen) {
        // Changes only the cached value. It is sent with the next status upload.
        speedModelStatus = isSpeedModelOpen ? 1 : 2;
    }

    public void updateUserMicStatus(String streamId, boolean isOpen, StreamUpdateListener listener) {
        if (!PatchProxy.proxy(new Object[]{streamId, new Byte(isOpen ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 58763, new Class[]{String.class, Boolean.TYPE, StreamUpdateListener.class}, Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            // Requires an initialised engine; otherwise the call does nothing.
            this.player.updateUserMicStatus(streamId, isOpen, listener);
        }
    }

    public void uploadStatus(int cameraStatus, int audioStatus) {
        if (!PatchProxy.proxy(new Object[]{cameraStatus, audioStatus}, this, changeQuickRedirect, false, 58782, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported && this.uploadModel != null && this.courseData != null) {
            // Sends the current speed mode with the given camera and audio values. Nothing is sent
            // before uploadModel exists.
            this.uploadModel.uploadStatus(this.courseData.getOwnerStreamId(), cameraStatus, audioStatus, this.speedModelStatus, 2, 2);
        }
    }

    public void uploadStatusByMeeting(boolean isFastMode, int aduioStatus) {
        // Only sent while a publish has succeeded. It also updates the cached speed mode and
        // reports camera 1, audio 1, the given audio status and the default mic state.
        if (!PatchProxy.proxy(new Object[]{new Byte(isFastMode ? (byte) 1 : (byte) 0), new Integer(aduioStatus)}, this, changeQuickRedirect, false, 58733, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported && this.uploadModel != null && this.mPublishState == STREAM_STATE_PUBLISH_SUCCESS) {
            this.speedModelStatus = isFastMode ? 1 : 2;
            this.uploadModel.uploadStatus(courseData.getOwnerStreamId(), 1, 1, this.speedModelStatus, aduioStatus, defaultAudio);
        }
    }

    public SurfaceView[] subscribeTeacherStream(String streamId, String tag, SplitContent splitContent, @Clarity int clarity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId, tag, splitContent, new Integer(clarity)}, this, changeQuickRedirect, false, 58748, new Class[]{String.class, String.class, SplitContent.class, Integer.TYPE}, SurfaceView[].class);
        if (result.isSupported) {
            return (SurfaceView[]) result.result;
        } else {
            // Synchronous form of subscribeTeacherStreamAsync. The metric is tracked before
            // subscribing, and the views are cached the same way.
            if (this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
                RtcDefinition streamDefinition = null;

                switch (clarity) {
                    case Clarity.SD:
                        streamDefinition = RtcDefinition.RTC_SD;
                        break;
                    case Clarity.HD:
                        streamDefinition = RtcDefinition.RTC_HD;
                        break;
                    case Clarity.FHD:
                        streamDefinition = RtcDefinition.RTC_FHD;
                        break;
                    case Clarity.AUTO:
                        streamDefinition = RtcDefinition.RTC_AUTO;
                        break;
                }
                if (this.isInClassTime()) {
                    StatReporter.track(E8A_034, "version", getVersion(), "isAsync", PlayerConfigUtil.getAsyncPoint(),
                            "timeDiff", "" + (System.currentTimeMillis() - startPlayerTime));
                }

                SurfaceView[] surfaceViews = this.player.subscribeTeacherStream(streamId, splitContent, tag, streamDefinition);
                // A single view goes into surfaces. With two views, index 0 becomes the lecture
                // view and index 1 the main surface.
                if (surfaceViews != null) {
                    if (surfaceViews.length == 1) {
                        this.surfaces.put(streamId, surfaceViews[0]);
                    }
                    if (surfaceViews.length == 2) {
                        this.lectureSurfaces.put(streamId, surfaceViews[0]);
                        this.surfaces.put(streamId, surfaceViews[1]);
                    }
                }

                this.teacherStartEvent(streamId);
                return surfaceViews;
            } else {
                return null;
            }
        }
    }

    private void muteLocalAudioInternal(boolean keep, boolean unSubAll) {
        // Passes both flags straight to setLocalAudioState, and requires an initialised engine.
        if (!PatchProxy.proxy(new Object[]{new Byte(keep ? (byte) 1 : (byte) 0), new Byte(unSubAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58761, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
            this.player.setLocalAudioState(keep, unSubAll);
        }
    }

    public SurfaceView subscribeStreamId(String streamId, String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId, tag}, this, changeQuickRedirect, false, 58745, new Class[]{String.class, String.class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        } else
            return this.subscribeStreamId(streamId, tag, 0, false);


    }

    public void startAudioListener(boolean isPublishVideo, String adapterTypeMsg, int phraseLength, String phraseName, String eventInfo) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isPublishVideo ? (byte) 1 : (byte) 0), adapterTypeMsg, new Integer(phraseLength), phraseName, eventInfo}, this, changeQuickRedirect, false, 58770, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            // The volume cache is reset even when the evaluation does not start.
            StreamAudioVolumeCache.reset();
            if (this.player != null && this.hasInit == STREAM_INIT_SUCCESS) {
                this.isStartRecording = true;
                // The teacher volume is switched to the course's voice volume before listening
                // starts. stopAudioListenerInternal later restores it to 100.
                this.setTeacherPlayVolume(this.courseData.getVoiceTeacherVolume());
                this.player.startAudioListener(adapterTypeMsg, phraseLength, phraseName, eventInfo);
                this.log.e("startAudioListener", "开始录音评测！");
            } else {
                this.log.e("startAudioListener", "状态不对，不开始录音！hasInit: " + this.hasInit);
            }
        }
    }

    public void startPublish(RtcMode mode, boolean publishVideo, boolean publishAudio) {
        if (!PatchProxy.proxy(new Object[]{mode, new Byte(publishVideo ? (byte) 1 : (byte) 0), new Byte(publishAudio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58725, new Class[]{RtcMode.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            // The start runs inside the lifecycle guard, and startPublishInternal still requires
            // an initialised engine.
            this.playerLifecycleGuard.run(() -> {
                if (PatchProxy.proxy(new Object[]{mode, new Byte(publishVideo ? (byte) 1 : (byte) 0), new Byte(publishAudio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58795, new Class[]{RtcMode.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                startPublishInternal(mode, publishVideo, publishAudio);
            });
        }
    }

    public void muteLocalAudio(boolean keep, boolean unSubAll) {
        if (!PatchProxy.proxy(new Object[]{new Byte(keep ? (byte) 1 : (byte) 0), new Byte(unSubAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58760, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            // The guarded path leads to setLocalAudioState(keep, unSubAll), not to muteLocalAudio.
            playerLifecycleGuard.run(() -> {
                if (PatchProxy.proxy(new Object[]{new Byte(keep ? (byte) 1 : (byte) 0), new Byte(unSubAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58792, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                muteLocalAudioInternal(keep, unSubAll);
            });
        }
    }

    /**
     * 流清晰度
     */
    public @interface Clarity {
        /**
         * 流清晰度：无
         */
        int NONE = 0;
        /**
         * 流清晰度 - 标清
         */
        int SD = 1;
        /**
         * 流清晰度 - 高清
         */
        int HD = 2;
        /**
         * 流清晰度 - 超清
         */
        int FHD = 3;
        /**
         * 流清晰度 - 自动
         */
        int AUTO = 4;
    }

    /**
     * Values of hasInit. Most engine calls proceed only at STREAM_INIT_SUCCESS.
     */
    public static final int STREAM_INIT_ERROR = 0;
    public static final int STREAM_INIT_SUCCESS = 1;
    public static final int STREAM_INIT_UNSPECIFIED = -1;

    /**
     * Values of ownCameraStatus. takePreviewScreenShot requires PREVIEW_SUCCESS.
     */
    public static final int STREAM_CAMERA_PREVIEW_ERROR = 0;
    public static final int STREAM_CAMERA_PREVIEW_SUCCESS = 1;
    public static final int STREAM_CAMERA_UNSPECIFIED = -1;

    /**
     * Values of mPublishState. uploadStatusByMeeting requires PUBLISH_SUCCESS.
     */
    public static final int STREAM_STATE_PUBLISH_SUCCESS = 1;
    public static final int STREAM_STATE_PUBLISH_UNSUCCESS = 0;
    public static final int STREAM_STATE_PUBLISH_UNSPECIFED = -1;
}
