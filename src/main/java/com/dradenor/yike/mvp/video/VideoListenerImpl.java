package com.dradenor.yike.mvp.video;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import player.stream.SoundLevelBean;

/**
 * A subscriber of the room's stream presenter: every event of the stream engine and of the room's
 * streams, each a no-op here. Subscribers override the ones they follow.
 */
public class VideoListenerImpl {

    // ---- engine
    public void onInitSuccess() {
    }

    public void onInitError(int errorCode, String info) {
    }

    public void onReload() {
    }

    public void onReleaseSuccess() {
    }

    public void onSubscribe() {
    }

    public void onRoomConnectStateChange(int state) {
    }

    public void onLcsStateChanged(String streamId, int state) {
    }

    public void onLogout(boolean isFromWs) {
    }

    public void onRestoreStudentState() {
    }

    public void netIsBadToast() {
    }

    public void onAccMobileRxTip(long rxTipTime) {
    }

    // ---- own stream
    public void onPublishSuccess(String streamId) {
    }

    public void onPublishFailed(String streamId, int errorCode) {
    }

    public void onFirstFrameCaptured() {
    }

    public void onCameraOpenError() {
    }

    public void onCameraDisconnect() {
    }

    public void onLocalScreenShot(String binaryImage, int width, int height) {
    }

    public void onSelfSoundLevel(String streamId, float volume) {
    }

    // ---- mic with the teacher
    public void onMicHandSuccess() {
    }

    public void onMicHandFailed(int errorCode, String info) {
    }

    public void onMicPushSuccess() {
    }

    public void onMicPushFail(int errorCode, String info) {
    }

    // ---- pulled streams
    public void onPlaySuccess(String streamId) {
    }

    public void onPlayFail(int errorCode, String streamId) {
    }

    public void onFirstFrame(String streamId) {
    }

    public void onMediaInfo(String streamId, long delay, String mediaInfo) {
    }

    public void onVideoSizeChanged(String streamId, int width, int height) {
    }

    public void onUserMuted(String streamId, boolean isMute) {
    }

    public void onOthersSoundLevel(SoundLevelBean[] soundLevelBeans) {
    }

    /** The engine could not switch an input stream to the asked definition. */
    public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition missDefinition) {
    }

    public void onTeacherCamerStatChange(boolean isTeacherCameraOpen) {
    }

    public void onInputStreamStartSwitchDefinition() {
    }

    public void onInputStreamNeedSwitchDefinition() {
    }

    public void onInputStreamEndSwitchDefinition() {
    }

    public void onInputStreamPackReceivePerBytes(int size, boolean isVideo) {
    }

    // ---- remote users
    public void onRemoteUserJoined(String streamId) {
    }

    public void onRemoteUserPublish(String streamId) {
    }

    public void onRemoteUserUnpublish(String streamId) {
    }

    public void onRemoteUserOffLine(String streamId) {
    }

    // ---- the subscriber's own views
    public void resetView() {
    }

    public void release() {
    }
}
