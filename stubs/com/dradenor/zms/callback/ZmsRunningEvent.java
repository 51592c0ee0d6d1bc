// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.callback.ZmsRunningEvent):
// the engine's events; each does nothing unless a listener overrides it.
package com.dradenor.zms.callback;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.constants.ZmsEngineStreamMode;
import com.dradenor.zms.engine_stream.ZmsEngine;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEngineOutputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;

public abstract class ZmsRunningEvent {

    public void onZmsEngineSuccess(ZmsEngine engine) {
    }

    public void onZmsEngineFailed(ZmsEngine engine, int errorNo, String msg) {
    }

    public void onReleaseEngineFinished(ZmsEngine engine) {
    }

    public void onAccMobileRxTip(ZmsEngine engine, long usedBytes) {
    }

    public void onCacheBufferSizeCallBack(ZmsEngine engine, ZmsEngineInputStream stream, long remainCacheMs, long startPlayBufferTime) {
    }

    public void onCompleted(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onCurrentPositionCallBack(ZmsEngine engine, ZmsEngineInputStream stream, long position, long duration) {
    }

    public void onFoundAiPostionCallBack(ZmsEngine engine, ZmsEngineInputStream stream, long position) {
    }

    public void onInputStreamBuffering(ZmsEngine engine, ZmsEngineInputStream stream, boolean buffering) {
    }

    public void onInputStreamConnFailed(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamConnected(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamDisconnect(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamFailed(ZmsEngine engine, ZmsEngineInputStream stream, int errorNo, String msg) {
    }

    public void onInputStreamFirstFrame(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamFrameDetail(ZmsEngine engine, ZmsEngineInputStream stream, String detail) {
    }

    public void onInputStreamNeedSwitchDefinition(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamPackReceivePerBytes(ZmsEngine engine, ZmsEngineInputStream stream, int value, boolean flag) {
    }

    public void onInputStreamReconnected(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamSetStreamChangeSuccess(ZmsEngine engine, ZmsEngineInputStream stream, ZmsEngineStreamMode mode) {
    }

    public void onInputStreamSetStreamModeDisconnect(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamSetStreamModeFailed(ZmsEngine engine, ZmsEngineInputStream stream, ZmsEngineStreamMode mode, int errorNo, String msg) {
    }

    public void onInputStreamStartSwitchDefinition(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamSwitchDefinitionFailed(ZmsEngine engine, ZmsEngineInputStream stream, ZmsEngineStreamDefinition definition) {
    }

    public void onInputStreamVideoSizeChanged(ZmsEngine engine, ZmsEngineInputStream stream, int width, int height) {
    }

    public void onOutputStreamConnFailed(ZmsEngine engine, ZmsEngineOutputStream stream) {
    }

    public void onOutputStreamConnected(ZmsEngine engine, ZmsEngineOutputStream stream) {
    }

    public void onOutputStreamDisconnect(ZmsEngine engine, ZmsEngineOutputStream stream) {
    }

    public void onOutputStreamFailed(ZmsEngine engine, ZmsEngineOutputStream stream, int errorNo, String msg) {
    }

    public void onOutputStreamReconnected(ZmsEngine engine, ZmsEngineOutputStream stream) {
    }

    public void onPreSeek(ZmsEngine engine, ZmsEngineInputStream stream, long position) {
    }

    public void onPreviewFailed(ZmsEngine engine, ZmsEnginePreview preview, int errorNo, String msg) {
    }

    public void onPreviewFirstFrame(ZmsEngine engine, ZmsEnginePreview preview) {
    }

    public void onPreviewSuccess(ZmsEngine engine, ZmsEnginePreview preview) {
    }

    public void onSeekCompleted(ZmsEngine engine, ZmsEngineInputStream stream) {
    }
}
