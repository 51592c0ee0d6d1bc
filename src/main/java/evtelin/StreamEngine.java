package evtelin;

import android.view.SurfaceView;

import com.dradenor.zms.callback.ICurrentTimeStampCallback;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import app.api.PlayerCallback;
import app.api.SplitContent;
import media.monitor.MediaMonitor;

public interface StreamEngine {
    boolean isReleased();

    int getPlayerState();

    void setLogLevel(int logLevel);

    /**
     * StreamMarker declares no methods.
     */
    void initEngine(StreamRegistry.RoomConfig config, String setOsName, String setDeviceId, StreamMarker marker);

    void resetState();

    SurfaceView createSurfaceView(String id, String[] streamIds);

    SurfaceView[] createRemoteViews(String id, SplitContent teacherSplitContent,
                                    String setDebug, StreamRegistry.StreamResolution streamResolution);

    boolean isStarted();

    void setEventListener(StreamEventListener listener);

    void startCapture();

    void setVideoConfig(StreamRegistry.PublishConfig publishConfig, boolean publishing, boolean enableLog);

    boolean isPublishing();

    void restartPublish() ;

    @Deprecated
    void publishInternal(boolean firstOpen);

    boolean hasStream(String streamId);

    /**
     * Views arrive through StreamResultCallback as an array, while startPreviewView reports one
     * view through SurfaceResultCallback.
     */
    void playStream(String id, SplitContent teacherSplitContent,
                    String setDebug, StreamRegistry.StreamResolution streamResolution, StreamResultCallback callback);

    void bindRenderView(SurfaceView surfaceView);

    void destroyView() ;

    void reportEvent(String type, int callId, String text, String setSdk);

    SurfaceView getPreviewView();

    SurfaceView getLocalView();

    void stopPreview();

    void setPushUrl(String setDebug);

    void setUserId(String userId);

    void setRoomId(String roomId);

    SurfaceView createPreviewView(String userId, String setDebug,
                                StreamRegistry.StreamResolution streamResolution, boolean mirror);

    void startPreviewView(String setDebug, String renderMode,
                                 StreamRegistry.StreamResolution streamResolution, boolean enableR,
                                 SurfaceResultCallback surfaceResultCallback);

    boolean isAudioEnabled();

    void setTimeStampCallback(ICurrentTimeStampCallback callback);

    void pausePublish();

    void reconnect();

    long getPushDuration();

    long getPublishTime();

    void setMicEnabled(boolean enabled);

    long getBitrate();

    void setCameraEnabled(boolean enabled);

    void subscribeStream(String setDebug, boolean enable, StreamStatus.StreamStatusCallback streamStatusCallback);

    void setAudioVideoEnabled(boolean enable, boolean videoOnly);

    void setPublishEnabled(boolean enable, boolean videoOnly);

    void stopPublish();

    void setDefinition(ZmsEngineStreamDefinition zmsEngineStreamDefinition);

    void stopPushStream();

    void flushBuffer();

    void setMute(boolean mute, boolean self);

    void sendMessage(String setSdk, String jsonString);

    void setVolume(int max);

    void setSpeakerOn(boolean enable);

    void takeLocalScreenShot(int width, int height, ScreenShotCallback callback);

    void takeRemoteScreenShot(String streamId,PlayerCallback callback, String path);

    void setSubscribeStream(String userId, int type);

    void setRemoteView(boolean enabled, String type, int remoteView);

    void release();

    void stopAudioListener();

    void setStateListener(MediaMonitor.SampleCallback monitor);

    StreamRegistry.StreamQosReport getPlayerInfo(String streamId);

    void addAudioRecordListener(AudioRecordListener listener);

    StreamRegistry.SubscribeState getConfig(String key);
}
