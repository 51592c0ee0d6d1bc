package com.dradenor.yike.mvp.video;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import evtelin.StreamEventListener;

/**
 * A stream engine listener that ignores every event; users override the ones they handle.
 */
public class VideoListenerDefaultImpl implements StreamEventListener {

    @Override
    public void onSubscribe() {
    }

    @Override
    public void onInitSuccess() {
    }

    @Override
    public void onInitError(int err, String msg) {
    }

    @Override
    public void onFirstFrameCaptured() {
    }

    @Override
    public void onReleaseSuccess() {
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onMediaInfo(String streamId, long dataBytes, String msg) {
    }

    @Override
    public void onAccMobileRxTip(long dataBytes) {
    }

    @Override
    public void onPlaySuccess(String url) {
    }

    @Override
    public void onPlayFail(int code, String msg, int switchDefinitionFailCode) {
    }

    @Override
    public void onCameraOpenError() {
    }

    @Override
    public void onFirstFrame(String streamId) {
    }

    @Override
    public void onVideoSizeChanged(String streamId, int with, int height) {
    }

    @Override
    public void onRoomConnectStateChange(int type) {
    }

    @Override
    public void onMicConnectSuccess() {
    }

    @Override
    public void onMicConnectFail(int err, String msg) {
    }

    @Override
    public void onMicPushSuccess() {
    }

    @Override
    public void onMicPushFail(int err, String msg) {
    }

    @Override
    public void onRemoteStudentJoined(String studentId) {
    }

    @Override
    public void onRemoteStudentUnpublish(String studentId) {
    }

    @Override
    public void onRemoteStudentOffLine(String studentId) {
    }

    @Override
    public void onRemoteStudentPublish(String userId) {
    }

    @Override
    public void netIsBadToast() {
    }

    @Override
    public void onCameraDisconnect() {
    }

    @Override
    public void onUserMuted(String userId, boolean muted) {
    }

    @Override
    public void onLocalScreenShot(String filePath, int width, int height) {
    }

    @Override
    public void onRefreshSdk() {
    }

    @Override
    public void onPublishFailed(String onlySub, int code) {
    }

    @Override
    public void onPublishSuccess(String onlySub) {
    }

    @Override
    public void onInputStreamStartSwitchDefinition() {
    }

    @Override
    public void onInputStreamNeedSwitchDefinition() {
    }

    @Override
    public void onInputStreamEndSwitchDefinition() {
    }

    @Override
    public void onInputStreamPackReceivePerBytes(int percent, boolean isAuto) {
    }

    @Override
    public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition zmsEngineStreamDefinition) {
    }

    @Override
    public void onSdkError(int code, String errorMsg) {
    }
}
