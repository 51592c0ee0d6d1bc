package com.dradenor.yike.mvp.video.monitor;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import java.util.concurrent.CopyOnWriteArrayList;

import evtelin.StreamEventListener;

/**
 * Hands each stream engine event on to every registered listener, in the order they registered.
 * The engine sees only this one listener.
 */
public class VideoListenerAdapter implements StreamEventListener {

    private final CopyOnWriteArrayList<StreamEventListener> listeners = new CopyOnWriteArrayList<>();

    /** Adds the listener (once) and returns this adapter, the listener to give the engine. */
    public StreamEventListener register(StreamEventListener listener) {
        if (listener != null && listener != this) {
            listeners.addIfAbsent(listener);
        }
        return this;
    }

    public void unregister(StreamEventListener listener) {
        listeners.remove(listener);
    }

    public void releaseAll() {
        listeners.clear();
    }

    @Override
    public void onSubscribe() {
        for (StreamEventListener listener : listeners) {
            listener.onSubscribe();
        }
    }

    @Override
    public void onInitSuccess() {
        for (StreamEventListener listener : listeners) {
            listener.onInitSuccess();
        }
    }

    @Override
    public void onInitError(int err, String msg) {
        for (StreamEventListener listener : listeners) {
            listener.onInitError(err, msg);
        }
    }

    @Override
    public void onFirstFrameCaptured() {
        for (StreamEventListener listener : listeners) {
            listener.onFirstFrameCaptured();
        }
    }

    @Override
    public void onReleaseSuccess() {
        for (StreamEventListener listener : listeners) {
            listener.onReleaseSuccess();
        }
    }

    @Override
    public void onReload() {
        for (StreamEventListener listener : listeners) {
            listener.onReload();
        }
    }

    @Override
    public void onMediaInfo(String streamId, long dataBytes, String msg) {
        for (StreamEventListener listener : listeners) {
            listener.onMediaInfo(streamId, dataBytes, msg);
        }
    }

    @Override
    public void onAccMobileRxTip(long dataBytes) {
        for (StreamEventListener listener : listeners) {
            listener.onAccMobileRxTip(dataBytes);
        }
    }

    @Override
    public void onPlaySuccess(String url) {
        for (StreamEventListener listener : listeners) {
            listener.onPlaySuccess(url);
        }
    }

    @Override
    public void onPlayFail(int code, String msg, int switchDefinitionFailCode) {
        for (StreamEventListener listener : listeners) {
            listener.onPlayFail(code, msg, switchDefinitionFailCode);
        }
    }

    @Override
    public void onCameraOpenError() {
        for (StreamEventListener listener : listeners) {
            listener.onCameraOpenError();
        }
    }

    @Override
    public void onFirstFrame(String streamId) {
        for (StreamEventListener listener : listeners) {
            listener.onFirstFrame(streamId);
        }
    }

    @Override
    public void onVideoSizeChanged(String streamId, int with, int height) {
        for (StreamEventListener listener : listeners) {
            listener.onVideoSizeChanged(streamId, with, height);
        }
    }

    @Override
    public void onRoomConnectStateChange(int type) {
        for (StreamEventListener listener : listeners) {
            listener.onRoomConnectStateChange(type);
        }
    }

    @Override
    public void onMicConnectSuccess() {
        for (StreamEventListener listener : listeners) {
            listener.onMicConnectSuccess();
        }
    }

    @Override
    public void onMicConnectFail(int err, String msg) {
        for (StreamEventListener listener : listeners) {
            listener.onMicConnectFail(err, msg);
        }
    }

    @Override
    public void onMicPushSuccess() {
        for (StreamEventListener listener : listeners) {
            listener.onMicPushSuccess();
        }
    }

    @Override
    public void onMicPushFail(int err, String msg) {
        for (StreamEventListener listener : listeners) {
            listener.onMicPushFail(err, msg);
        }
    }

    @Override
    public void onRemoteStudentJoined(String studentId) {
        for (StreamEventListener listener : listeners) {
            listener.onRemoteStudentJoined(studentId);
        }
    }

    @Override
    public void onRemoteStudentUnpublish(String studentId) {
        for (StreamEventListener listener : listeners) {
            listener.onRemoteStudentUnpublish(studentId);
        }
    }

    @Override
    public void onRemoteStudentOffLine(String studentId) {
        for (StreamEventListener listener : listeners) {
            listener.onRemoteStudentOffLine(studentId);
        }
    }

    @Override
    public void onRemoteStudentPublish(String userId) {
        for (StreamEventListener listener : listeners) {
            listener.onRemoteStudentPublish(userId);
        }
    }

    @Override
    public void netIsBadToast() {
        for (StreamEventListener listener : listeners) {
            listener.netIsBadToast();
        }
    }

    @Override
    public void onCameraDisconnect() {
        for (StreamEventListener listener : listeners) {
            listener.onCameraDisconnect();
        }
    }

    @Override
    public void onUserMuted(String userId, boolean muted) {
        for (StreamEventListener listener : listeners) {
            listener.onUserMuted(userId, muted);
        }
    }

    @Override
    public void onLocalScreenShot(String filePath, int width, int height) {
        for (StreamEventListener listener : listeners) {
            listener.onLocalScreenShot(filePath, width, height);
        }
    }

    @Override
    public void onRefreshSdk() {
        for (StreamEventListener listener : listeners) {
            listener.onRefreshSdk();
        }
    }

    @Override
    public void onPublishFailed(String onlySub, int code) {
        for (StreamEventListener listener : listeners) {
            listener.onPublishFailed(onlySub, code);
        }
    }

    @Override
    public void onPublishSuccess(String onlySub) {
        for (StreamEventListener listener : listeners) {
            listener.onPublishSuccess(onlySub);
        }
    }

    @Override
    public void onInputStreamStartSwitchDefinition() {
        for (StreamEventListener listener : listeners) {
            listener.onInputStreamStartSwitchDefinition();
        }
    }

    @Override
    public void onInputStreamNeedSwitchDefinition() {
        for (StreamEventListener listener : listeners) {
            listener.onInputStreamNeedSwitchDefinition();
        }
    }

    @Override
    public void onInputStreamEndSwitchDefinition() {
        for (StreamEventListener listener : listeners) {
            listener.onInputStreamEndSwitchDefinition();
        }
    }

    @Override
    public void onInputStreamPackReceivePerBytes(int percent, boolean isAuto) {
        for (StreamEventListener listener : listeners) {
            listener.onInputStreamPackReceivePerBytes(percent, isAuto);
        }
    }

    @Override
    public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition zmsEngineStreamDefinition) {
        for (StreamEventListener listener : listeners) {
            listener.onInputStreamSwitchDefinitionFail(zmsEngineStreamDefinition);
        }
    }

    @Override
    public void onSdkError(int code, String errorMsg) {
        for (StreamEventListener listener : listeners) {
            listener.onSdkError(code, errorMsg);
        }
    }
}
