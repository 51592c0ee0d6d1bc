/*
 * Receives what the stream engine reports: init success or error and release, camera capture,
 * first frames and camera errors, and remote playback results and video size. It also covers room
 * connection changes, mic connecting and pushing, other students joining, publishing, unpublishing
 * and going offline, and user mute changes. Local screenshots, publish results, input-stream
 * definition switching and received-byte figures, and SDK errors or refresh requests come through
 * it too. There are no default methods, so every implementer must handle all of these, even those
 * it ignores.
 */
package evtelin;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

public interface StreamEventListener {
    void onSubscribe();

    void onInitSuccess();

    void onInitError(int err, String msg);

    void onFirstFrameCaptured();

    void onReleaseSuccess();

    void onReload();

    void onMediaInfo(String streamId, long dataBytes, String msg);

    void onAccMobileRxTip(long dataBytes);

    void onPlaySuccess(String url);

    void onPlayFail(int code, String msg, int switchDefinitionFailCode);

    void onCameraOpenError();

    void onFirstFrame(String streamId);

    void onVideoSizeChanged(String streamId, int with, int height);

    void onRoomConnectStateChange(int type);

    void onMicConnectSuccess();

    void onMicConnectFail(int err, String msg);

    void onMicPushSuccess();

    void onMicPushFail(int err, String msg);

    void onRemoteStudentJoined(String studentId);

    void onRemoteStudentUnpublish(String studentId);

    void onRemoteStudentOffLine(String studentId);

    void onRemoteStudentPublish(String userId);

    void netIsBadToast();

    void onCameraDisconnect();

    void onUserMuted(String userId, boolean muted);

    void onLocalScreenShot(String filePath, int width, int height);

    void onRefreshSdk();

    void onPublishFailed(String onlySub, int code);

    void onPublishSuccess(String onlySub);

    void onInputStreamStartSwitchDefinition();

    void onInputStreamNeedSwitchDefinition();

    void onInputStreamEndSwitchDefinition();

    void onInputStreamPackReceivePerBytes(int percent, boolean isAuto);

    void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition zmsEngineStreamDefinition);

    void onSdkError(int code, String errorMsg);
}
