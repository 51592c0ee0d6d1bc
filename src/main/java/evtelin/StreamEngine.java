/*
 * Declares the contract of a stream engine: setup and release, local preview, publishing and mic
 * pushing, and pulling streams either synchronously or through StreamResultCallback and
 * SurfaceResultCallback. It also covers muting and volume, screenshots, audio listening and time
 * queries. The default methods at the end add no state; each calls one core method, passing its
 * arguments on, inverting one, or ignoring them.
 */
package evtelin;

import android.view.SurfaceView;

import com.dradenor.zms.callback.ICurrentTimeStampCallback;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import app.api.PlayerCallback;
import app.api.SplitContent;
import app.stream.StreamUpdateListener;
import media.monitor.StateListener;
import player.stream.RtcDefinition;
import player.stream.RtcMode;
import player.stream.SdkConfig;
import player.stream.StreamStats;
import player.stream.SubscribeState;

public interface StreamEngine {
    boolean isLocalAudioMuted();

    int getCurrentMicPushStatus();

    void setTeacherPlayVolume(int volume);

    void init(SdkConfig config, String scheduleUrl, String signalUrl, StreamMarker marker);

    void stopAllPlay();

    SurfaceView subscribeRtmpStream(String streamId, String[] urls);

    SurfaceView[] subscribeTeacherStream(String streamId, SplitContent splitContent,
                                         String sessionId, RtcDefinition rtcDefinition);

    boolean isMicEnabled();

    void setVideoListener(StreamEventListener listener);

    void removeAudioCallBack();

    void startPublish(RtcMode rtcMode, boolean pushAudio, boolean forcePush);

    boolean isPreviewSuccess();

    void stopPublish();

    void muteLocalAudio(boolean mute);

    boolean isStreamStatusInPush();

    /**
     * Views arrive through StreamResultCallback as an array, while subscribeStreamAsync reports one
     * view through SurfaceResultCallback.
     */
    void subscribeTeacherStreamAsync(String streamId, SplitContent splitContent,
                                     String sessionId, RtcDefinition rtcDefinition, StreamResultCallback callback);

    void releaseSurface(SurfaceView surfaceView);

    void releaseContext();

    void startAudioListener(String type, int phraseLength, String phraseName, String eventInfo);

    SurfaceView getPreviewView();

    SurfaceView startPreview();

    void stopPreview();

    void startVideoRecord(String path);

    void unsubscribeStream(String streamId);

    void muteStream(String streamId);

    SurfaceView subscribeStream(String streamId, String sessionId, RtcDefinition rtcDefinition, boolean useRtmp);

    void subscribeStreamAsync(String streamId, String sessionId, RtcDefinition rtcDefinition, boolean useRtmp,
                              SurfaceResultCallback surfaceResultCallback);

    boolean isStreamStatusInPull(String streamId);

    void getCurrentTimeStampAsync(ICurrentTimeStampCallback callback);

    void stopForceModePublish();

    void stopPublishMic();

    long getUtcTimeStamp();

    void startPublishMic();

    long getCurrentTimeStamp();

    void muteLocalVideo(boolean mute);

    void updateUserMicStatus(String streamId, boolean forward, StreamUpdateListener listener);

    void muteAllAudio(boolean mute, boolean includeTeacher);

    void stopVideoRecord();

    void switchLiveDefinition(ZmsEngineStreamDefinition definition);

    void startConnectMic();

    void setLocalAudioState(boolean mute, boolean isPublish);

    void switchAudioRid(String rid, String streamId);

    void muteAllVideo(boolean mute, boolean includeTeacher);

    void setPlayVolume(String streamId, int volume);

    void takePreviewScreenShot(int width, int height, ScreenShotCallback callback);

    void takeRemoteScreenShot(String streamId, PlayerCallback callback, String path);

    void muteId(boolean mute, String streamId, int type);

    void release();

    void stopAudioListener();

    void setMonitorListener(StateListener listener);

    StreamStats getStaticsReport(String streamId);

    void addAudioRecordListener(AudioRecordListener listener);

    SubscribeState getStreamStatus(String streamId);

    long getNtpOffset();

    void updateHasPostId(int id);

    void setFastMode(Boolean enabled);

    void setBigReadBook(boolean enabled);
    /*
     * The forms that the stream test screen calls: each hands on to the engine's own call.
     */
    default void initEngine(SdkConfig config, String scheduleUrl, String signalUrl, StreamMarker marker) {
        init(config, scheduleUrl, signalUrl, marker);
    }

    /**
     * Another name for setVideoListener; the listener passes through unchanged.
     */
    default void setEventListener(StreamEventListener listener) {
        setVideoListener(listener);
    }

    /**
     * Takes the same arguments in the same order as startPublish, so pushAudio and forcePush keep
     * their meaning.
     */
    default void startStream(RtcMode rtcMode, boolean pushAudio, boolean forcePush) {
        startPublish(rtcMode, pushAudio, forcePush);
    }

    /** Stops the own push stream; the arguments name no stream of their own. */
    default void stopStream(String type, int callId, String text, String sdk) {
        // Whatever the four arguments hold, the call is always the same argument-free stopPublish.
        stopPublish();
    }

    /** The local camera's preview. */
    default SurfaceView getLocalView() {
        return getPreviewView();
    }

    /**
     * Despite its name, this pulls a remote stream through subscribeStream and returns that view;
     * the local preview comes from getLocalView or startPreview.
     */
    default SurfaceView createPreviewView(String streamId, String sessionId, RtcDefinition rtcDefinition, boolean useRtmp) {
        return subscribeStream(streamId, sessionId, rtcDefinition, useRtmp);
    }

    /** Stops pulling the stream of that id. */
    default void setRoomId(String streamId) {
        // No room is joined or left; the id goes to unsubscribeStream unchanged.
        unsubscribeStream(streamId);
    }

    /** Opens (enabled) or closes a stream's audio (type 1) or video (type 2). */
    default void setRemoteView(boolean enabled, String streamId, int type) {
        // muteId takes a mute flag, hence the inversion: setRemoteView(true, id, 2) becomes
        // muteId(false, id, 2) and opens that stream's video.
        muteId(!enabled, streamId, type);
    }

    default void setSubscribeStream(String streamId, int volume) {
        // Despite its name, this subscribes nothing; it only sets streamId's playback volume
        // through setPlayVolume.
        setPlayVolume(streamId, volume);
    }
}
