/*
 * Turns the streaming engine's callbacks into actions on the owning ZmsStreamAdapter. Most
 * handlers log on the engine's calling thread, return early when the adapter's activity is
 * invalid, and post the rest to adapter.mainHandler. The posted code reads and writes adapter
 * state there and calls the adapter's eventListener. Mic joining uses shared state: micPushState
 * (1 or 2) picks the connect-failure or push-failure path. micChecker collects changeConnectTask
 * from the input-stream PREPARE success and pushConnectTask from the output-stream connect;
 * whichever arrives second triggers onConnectReady. Engine init results set initStage and initLog
 * before onEngineInitFinished runs.
 */
package evtelin;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dradenor.zms.callback.ZmsRunningEvent;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.constants.ZmsEngineStreamMode;
import com.dradenor.zms.engine_stream.ZmsEngine;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEngineOutputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;

import player.stream.StreamOptions;

/**
 * Stores no stream state of its own; every handler works through the adapter's fields and
 * ZmsStreamAdapter's static helpers.
 */
public class LiveEngineListener extends ZmsRunningEvent {
    /**
     * Owner passed in at construction; every callback reads or mutates its fields.
     */
    final ZmsStreamAdapter adapter;

    /**
     * Package-private, so only code in evtelin can create a listener for an adapter.
     */
    LiveEngineListener(ZmsStreamAdapter parent) {
        adapter = parent;
    }

    @Override
    public void onAccMobileRxTip(ZmsEngine zmsEngine, long usedTotal) {
        super.onAccMobileRxTip(zmsEngine, usedTotal);
        AppHolder.AppLog.logger.e("onAccMobileRxTip", "使用流量 tip");
        // The activity check runs on the engine thread before posting and is not repeated when the
        // runnable runs; usedTotal is forwarded unchanged.
        if (AppHolder.AppLog.isActivityInvalid(adapter.activity)) {
            return;
        }
        // eventListener is null-checked inside the runnable, so the value seen is the one present
        // when the handler executes, not when the engine fired.
        adapter.mainHandler.post(() -> {
            if (adapter.eventListener != null) {
                adapter.eventListener.onAccMobileRxTip(usedTotal);
            }
        });
    }

    @Override
    public void onInputStreamBuffering(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream, boolean isBufferingEnd) {
        super.onInputStreamBuffering(zmsEngine, inputStream, isBufferingEnd);
        // The engine's flag is true when buffering ends, as VideoEngineEventRelay reads it. Only
        // the start of buffering (false) is reported as a bad network.
        if (isBufferingEnd) {
            return;
        }
        AppHolder.AppLog.logger.e("listener", "收到网络较差回调，提示用户切换清晰度");
        adapter.mainHandler.post(() -> {
            if (adapter.eventListener != null) {
                adapter.eventListener.netIsBadToast();
            }
        });
    }

    @Override
    public void onInputStreamConnFailed(ZmsEngine engine, ZmsEngineInputStream zmsEngineInputStream) {
        super.onInputStreamConnFailed(engine, zmsEngineInputStream);
        // Connection-state handlers only log; the stream id lookup is posted so it runs on the
        // handler's thread along with the adapter's other reads here.
        adapter.mainHandler.post(() -> {
            AppHolder.AppLog.logger.e("listener", "onInputStreamConnFailed, streamId = " + ZmsStreamAdapter.getStreamId(adapter, zmsEngineInputStream));
        });
    }

    @Override
    public void onInputStreamConnected(ZmsEngine engine, ZmsEngineInputStream zmsEngineInputStream) {
        adapter.mainHandler.post(() -> {
            AppHolder.AppLog.logger.e("listener", "onInputStreamConnected, streamId = " + ZmsStreamAdapter.getStreamId(adapter, zmsEngineInputStream));
        });
    }

    @Override
    public void onInputStreamDisconnect(ZmsEngine engine, ZmsEngineInputStream zmsEngineInputStream) {
        adapter.mainHandler.post(() -> {
            AppHolder.AppLog.logger.e("listener", "onInputStreamDisconnect, streamId = " + ZmsStreamAdapter.getStreamId(adapter, zmsEngineInputStream));
        });
    }

    @Override
    public void onInputStreamFailed(ZmsEngine engine, ZmsEngineInputStream zmsEngineInputStream, int errorNo, String msg) {
        // Unlike the logging-only handlers, this one skips posting entirely once the activity is
        // invalid, so no toast or onPlayFail fires after that.
        if (AppHolder.AppLog.isActivityInvalid(adapter.activity)) {
            return;
        }
        adapter.mainHandler.post(() -> {
            AppHolder.AppLog.logger.e("listener", "onInputStreamFailed, streamId = " + ZmsStreamAdapter.getStreamId(adapter, zmsEngineInputStream));
            String streamId = ZmsStreamAdapter.getStreamId(adapter, zmsEngineInputStream);
            // A null id means the adapter does not map this input stream; only the first log line
            // is written then.
            if (streamId != null) {
                AppHolder.AppLog.logger.e("onPlayFail", "streamId: " + streamId + ", errorNo: " + errorNo + ", msg = " + msg);
                AppHolder.AppLog.showToast("拉流失败");
                if (adapter.eventListener != null) {
                    // The third onPlayFail argument is always 0 here; errorNo and streamId come
                    // straight from the engine and the adapter lookup.
                    adapter.eventListener.onPlayFail(errorNo, streamId, 0);
                }
            }
        });
    }

    @Override
    public void onInputStreamFirstFrame(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream) {
        super.onInputStreamFirstFrame(zmsEngine, inputStream);
        if (AppHolder.AppLog.isActivityInvalid(adapter.activity)) {
            return;
        }

        // Two separate posts to the same handler run in posting order, so for one stream
        // onPlaySuccess is delivered before onFirstFrame.
        adapter.mainHandler.post(() -> {
            AppHolder.AppLog.logger.e("listener", "onInputStreamFirstFrame, streamId = " + ZmsStreamAdapter.getStreamId(adapter, inputStream));
            String streamId = ZmsStreamAdapter.getStreamId(adapter, inputStream);
            if (streamId != null) {
                AppHolder.AppLog.logger.e("subscribe", "拉流成功，streamId: " + streamId + " stream name" + inputStream.getStreamName());
                AppHolder.AppLog.showToast("拉流成功");
                if (adapter.eventListener != null) {
                    adapter.eventListener.onPlaySuccess(streamId);
                }
            }
        });
        adapter.mainHandler.post(() -> {
            String streamId = ZmsStreamAdapter.getStreamId(adapter, inputStream);
            if (streamId != null) {
                // The id is recorded before the mute check, so a stream with muted video still
                // counts as having produced its first frame.
                adapter.firstFrameIds.add(streamId);
                SurfaceView renderView = adapter.previewSurfaces.get(streamId);
                StreamOptions tempOptions = ZmsStreamAdapter.getStreamOptions(adapter, streamId);

                // Muted video returns here, skipping both onFirstFrame and the render call below.
                if (tempOptions != null && tempOptions.inputStream.isPullMuteVideo()) {
                    AppHolder.AppLog.logger.e("subscribe", "因为video已经mute，所以不给第一帧回调，streamId = " + streamId);
                    return;
                }
                AppHolder.AppLog.logger.e("subscribe", "拉流第一帧渲染，streamId = " + streamId);
                if (adapter.eventListener != null) {
                    adapter.eventListener.onFirstFrame(streamId);
                }

                // The teacher's stream gets onFirstFrame but is not rendered from this handler.
                if (streamId.equals(adapter.roomConfig.teacherId)) {
                    return;
                }

                // Rendering needs options, a registered SurfaceView and a valid surface. If the
                // surface is not yet valid, nothing is rendered here, and this callback does not
                // retry.
                if (tempOptions != null && renderView != null && renderView.getHolder() != null) {
                    SurfaceHolder currSfHolder = renderView.getHolder();
                    Surface surface = currSfHolder.getSurface();
                    if (surface != null && surface.isValid()) {
                        ZmsStreamAdapter.renderVideo(adapter, tempOptions, currSfHolder);
                    }
                }
            }
        });
    }

    @Override
    public void onInputStreamFrameDetail(ZmsEngine engine, ZmsEngineInputStream zmsEngineInputStream, String detail) {
        super.onInputStreamFrameDetail(engine, zmsEngineInputStream, detail);
        // handleFrameDetail is called directly on the engine thread, not posted; lowFrameRateMode
        // drops every detail string before it reaches the adapter.
        if (adapter.lowFrameRateMode) {
            AppHolder.AppLog.logger.i("listener", "onInputStreamFrameDetail return because of media reduce experience ");
            return;
        }
        AppHolder.AppLog.logger.i("listener", "onInputStreamFrameDetail  ");
        ZmsStreamAdapter.handleFrameDetail(adapter, detail);
    }

    @Override
    public void onInputStreamNeedSwitchDefinition(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream) {
        super.onInputStreamNeedSwitchDefinition(zmsEngine, inputStream);
        // Carries no stream identity; the listener is only told that a definition switch is
        // needed.
        AppHolder.AppLog.logger.i("listener", "检测到卡顿，需要切换清晰度");
        adapter.mainHandler.post(() -> {
            if (adapter.eventListener != null) {
                adapter.eventListener.onInputStreamNeedSwitchDefinition();
            }
        });
    }

    @Override
    public void onInputStreamPackReceivePerBytes(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream, int kbps, boolean bytesUsedUp) {
        super.onInputStreamPackReceivePerBytes(zmsEngine, inputStream, kbps, bytesUsedUp);
        // kbps and bytesUsedUp are forwarded as received, with no conversion.
        AppHolder.AppLog.logger.i("listener", "回调数据接收速率：" + kbps + "kb/s是否展示：" + bytesUsedUp);
        adapter.mainHandler.post(() -> {
            if (adapter.eventListener != null) {
                adapter.eventListener.onInputStreamPackReceivePerBytes(kbps, bytesUsedUp);
            }
        });
    }

    @Override
    public void onInputStreamReconnected(ZmsEngine engine, ZmsEngineInputStream zmsEngineInputStream) {
        adapter.mainHandler.post(() -> {
            AppHolder.AppLog.logger.e("listener", "onInputStreamReconnected, streamId = " + ZmsStreamAdapter.getStreamId(adapter, zmsEngineInputStream));
        });
    }

    @Override
    public void onInputStreamSetStreamChangeSuccess(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream, ZmsEngineStreamMode mode) {
        super.onInputStreamSetStreamChangeSuccess(zmsEngine, inputStream, mode);
        if (AppHolder.AppLog.isActivityInvalid(adapter.activity)) {
            return;
        }

        // Modes other than PREPARE and REAL only produce the log line.
        adapter.mainHandler.post(() -> {
            AppHolder.AppLog.logger.e("stream_mic_async", "onInputStreamSetStreamChangeSuccess，onMicPushSuccess, mode = " + mode);
            // PREPARE completes the connect step. onOutputStreamConnected runs the same isAllChecked()
            // check after it sets pushConnectTask, so either callback can be the one that triggers
            // onConnectReady.
            if (mode == ZmsEngineStreamMode.STREAM_MODE_PREPARE) {
                AppHolder.AppLog.logger.e("stream_mic_async", "onInputStreamSetStreamChangeSuccess, connect成功");
                adapter.micChecker.onConditionDone(adapter.changeConnectTask);
                if (adapter.micChecker.isAllChecked()) {
                    ZmsStreamAdapter.onConnectReady(adapter);
                }
            } else if (mode == ZmsEngineStreamMode.STREAM_MODE_REAL) {
                AppHolder.AppLog.logger.e("stream_mic_async", "onInputStreamSetStreamChangeSuccess, push成功");
                if (adapter.eventListener != null) {
                    adapter.eventListener.onMicPushSuccess();
                }
            }
        });
    }

    @Override
    public void onInputStreamSetStreamModeDisconnect(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream) {
        super.onInputStreamSetStreamModeDisconnect(zmsEngine, inputStream);
        AppHolder.AppLog.logger.e("listener", "onInputStreamSetStreamModeDisconnect，onMicPushFail");
        if (AppHolder.AppLog.isActivityInvalid(adapter.activity)) {
            return;
        }
        // The path is chosen by micPushState when the runnable runs, not when the engine fired;
        // both paths pass the fixed code -1000. Any other state value does nothing.
        adapter.mainHandler.post(() -> {
            if (adapter.micPushState == 1) {
                AppHolder.AppLog.logger.e("stream_mic_async", "onInputStreamSetStreamModeDisconnect, connect失败");
                ZmsStreamAdapter.onConnectFailed(adapter, -1000, "connect失败，可能是主讲点击结束");
            } else if (adapter.micPushState == 2) {
                AppHolder.AppLog.logger.e("stream_mic_async", "onInputStreamSetStreamModeDisconnect, push失败");
                ZmsStreamAdapter.onPushFailed(adapter, -1000, "push失败，可能是主讲点击结束");
            }
        });
    }

    @Override
    public void onInputStreamSetStreamModeFailed(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream, ZmsEngineStreamMode mode, int errorNo, String msg) {
        super.onInputStreamSetStreamModeFailed(zmsEngine, inputStream, mode, errorNo, msg);
        if (AppHolder.AppLog.isActivityInvalid(adapter.activity)) {
            return;
        }
        // Unlike the disconnect handler, this routes by the mode that failed rather than by
        // micPushState, and passes the engine's errorNo and msg through.
        adapter.mainHandler.post(() -> {
            AppHolder.AppLog.logger.e("listener", "onInputStreamSetStreamModeFailed，onMicPushFail, mode = " + mode + ", errNo = " + errorNo + ", msg = " + msg);
            if (mode == ZmsEngineStreamMode.STREAM_MODE_PREPARE) {
                AppHolder.AppLog.logger.e("stream_mic_async", "onInputStreamSetStreamModeFailed，connect失败");
                ZmsStreamAdapter.onConnectFailed(adapter, errorNo, msg);
            } else if (mode == ZmsEngineStreamMode.STREAM_MODE_REAL) {
                AppHolder.AppLog.logger.e("stream_mic_async", "onInputStreamSetStreamModeFailed, push失败");
                ZmsStreamAdapter.onPushFailed(adapter, errorNo, msg);
            }
        });
    }

    @Override
    public void onInputStreamStartSwitchDefinition(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream) {
        super.onInputStreamStartSwitchDefinition(zmsEngine, inputStream);
        // Forwarded without the stream or definition; the listener gets a bare start notice.
        AppHolder.AppLog.logger.i("listener", "清晰度开始切换（rtmp使用）");
        adapter.mainHandler.post(() -> {
            if (adapter.eventListener != null) {
                adapter.eventListener.onInputStreamStartSwitchDefinition();
            }
        });
    }

    @Override
    public void onInputStreamSwitchDefinitionFailed(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream, ZmsEngineStreamDefinition zmsEngineStreamDefinition) {
        super.onInputStreamSwitchDefinitionFailed(zmsEngine, inputStream, zmsEngineStreamDefinition);
        AppHolder.AppLog.logger.i("listener", "清晰度切换失败");
        // The definition that could not be reached is passed to the listener unchanged.
        adapter.mainHandler.post(() -> {
            if (adapter.eventListener != null) {
                adapter.eventListener.onInputStreamSwitchDefinitionFail(zmsEngineStreamDefinition);
            }
        });
    }

    @Override
    public void onInputStreamVideoSizeChanged(ZmsEngine zmsEngine, ZmsEngineInputStream inputStream, int width, int height) {
        super.onInputStreamVideoSizeChanged(zmsEngine, inputStream, width, height);
        AppHolder.AppLog.logger.i("listener", "清晰度切换结束");
        // A video size change is reported as the end of a definition switch; width and height are
        // not forwarded.
        adapter.mainHandler.post(() -> {
            if (adapter.eventListener != null) {
                adapter.eventListener.onInputStreamEndSwitchDefinition();
            }
        });
    }

    @Override
    public void onOutputStreamConnFailed(ZmsEngine engine, ZmsEngineOutputStream outputStream) {
        super.onOutputStreamConnFailed(engine, outputStream);
        // Only logs; neither micPushState nor publishing changes here.
        AppHolder.AppLog.logger.e("listener", "onOutputStreamConnFailed");
    }

    @Override
    public void onOutputStreamConnected(ZmsEngine engine, ZmsEngineOutputStream outputStream) {
        // Logged before the activity check, so the log appears even when the rest is skipped.
        AppHolder.AppLog.logger.e("listener", "OnOutputStreamConnected");

        if (AppHolder.AppLog.isActivityInvalid(adapter.activity)) {
            return;
        }

        adapter.mainHandler.post(() -> {
            AppHolder.AppLog.logger.e("onPublishSuccess", "streamId:" + adapter.roomConfig.userId);
            // In the connect stage this counts only as one mic condition. It returns before the
            // toast, onPublishSuccess and the publishing flag, so none of those change.
            if (adapter.micPushState == 1) {
                adapter.micChecker.onConditionDone(adapter.pushConnectTask);
                AppHolder.AppLog.logger.e("stream_mic_async", "onPublishSuccess, 推流成功, 检查是否举手成功");

                if (adapter.micChecker.isAllChecked()) {
                    ZmsStreamAdapter.onConnectReady(adapter);
                }
                return;
            }

            // Reached for micPushState values other than 1, including 2.
            AppHolder.AppLog.showToast("推流成功");
            if (adapter.eventListener != null) {
                adapter.eventListener.onPublishSuccess(adapter.roomConfig.userId);
            }
            // Set after the listener call; onOutputStreamFailed sets it back to false.
            adapter.publishing = true;

            // If the preview view, holder or surface is missing or invalid, dohEnabled is left
            // untouched, so a pending false carries over to the next publish success.
            if (adapter.previewSurface != null && adapter.previewSurface.getHolder() != null) {
                SurfaceHolder holder = adapter.previewSurface.getHolder();
                Surface surface = holder.getSurface();
                if (surface != null && surface.isValid()) {
                    AppHolder.AppLog.logger.e("startPublish", "推流成功后，surface不为空主动触发一次渲染mNeedStartPreviewAfterPush= " + adapter.dohEnabled);
                    // dohEnabled gates this one preview restart and is then set back to true. It
                    // starts true, so every publish success restarts the preview; a false set
                    // through setBigReadBook skips only the next one.
                    if (adapter.dohEnabled) {
                        ZmsStreamAdapter.startLocalPreview(adapter, holder);
                    }
                    adapter.dohEnabled = true;
                }
            }
        });
    }

    @Override
    public void onOutputStreamDisconnect(ZmsEngine engine, ZmsEngineOutputStream outputStream) {
        // Disconnect and reconnect of the output stream only log; recovery is left to the engine.
        AppHolder.AppLog.logger.e("listener", "onOutputStreamDisconnect");
    }

    @Override
    public void onOutputStreamFailed(ZmsEngine engine, ZmsEngineOutputStream outputStream, int errorNo, String msg) {
        AppHolder.AppLog.logger.e("listener", "onOutputStreamFailed");

        if (AppHolder.AppLog.isActivityInvalid(adapter.activity)) {
            return;
        }
        adapter.mainHandler.post(() -> {
            AppHolder.AppLog.logger.e("onPublishFailed", "errorNo: " + errorNo + ", msg = " + msg);
            // Cleared before routing, for every micPushState value.
            adapter.publishing = false;
            // State 1 fails the connect step and state 2 the push step; anything else is a plain
            // publish failure.
            if (adapter.micPushState == 1) {
                AppHolder.AppLog.logger.e("stream_mic_async", "onPublishFailed, connect失败");
                ZmsStreamAdapter.onConnectFailed(adapter, errorNo, msg);
            } else if (adapter.micPushState == 2) {
                AppHolder.AppLog.logger.e("stream_mic_async", "onPublishFailed, push失败");
                ZmsStreamAdapter.onPushFailed(adapter, errorNo, msg);
            } else {
                if (adapter.eventListener != null) {
                    // onPublishFailed takes msg first and errorNo second, the reverse of
                    // onConnectFailed and onPushFailed.
                    adapter.eventListener.onPublishFailed(msg, errorNo);
                }
            }
        });
    }

    @Override
    public void onOutputStreamReconnected(ZmsEngine engine, ZmsEngineOutputStream outputStream) {
        AppHolder.AppLog.logger.e("listener", "onOutputStreamReconnected");
    }

    @Override
    public void onPreviewFailed(ZmsEngine zmsEngine, ZmsEnginePreview preview, int errorNo, String msg) {
        super.onPreviewFailed(zmsEngine, preview, errorNo, msg);
        if (AppHolder.AppLog.isActivityInvalid(adapter.activity)) {
            return;
        }

        adapter.mainHandler.post(() -> {
            AppHolder.AppLog.logger.e("listener", "onPreviewFailed, streamId = " + ZmsStreamAdapter.getPreviewStreamId(adapter, preview) + ", errorNo: " + errorNo + ", msg = " + msg);
            // The local preview is matched by reference, and a failure there goes to
            // onPreviewStartFailed.
            if (preview == adapter.localPreview) {
                AppHolder.AppLog.logger.e("startPreview", "preview fail, 推流失败");
                ZmsStreamAdapter.onPreviewStartFailed(adapter);
            }
            // The id lookup runs for every preview, including the local one; a non-null id adds a
            // pull-preview failure log.
            String streamId = ZmsStreamAdapter.getPreviewStreamId(adapter, preview);
            if (streamId != null) {
                AppHolder.AppLog.logger.e("subscribe", "拉流预览失败，streamId: " + streamId + ", errorNo: " + errorNo + ", msg = " + msg);
            }
        });
    }

    @Override
    public void onPreviewFirstFrame(ZmsEngine zmsEngine, ZmsEnginePreview preview) {
        super.onPreviewFirstFrame(zmsEngine, preview);
        if (AppHolder.AppLog.isActivityInvalid(adapter.activity)) {
            return;
        }

        // Only logs; the local preview returns early so its frame is not logged as a pulled
        // stream.
        adapter.mainHandler.post(() -> {
            AppHolder.AppLog.logger.e("listener", "onPreviewFirstFrame, streamId = " + ZmsStreamAdapter.getPreviewStreamId(adapter, preview));
            if (preview == adapter.localPreview) {
                AppHolder.AppLog.logger.e("startPreview", "推流第一帧真实渲染成功");
                return;
            }

            String streamId = ZmsStreamAdapter.getPreviewStreamId(adapter, preview);
            AppHolder.AppLog.logger.e("subscribe", "拉流第一帧渲染真实渲染成功，streamId = " + streamId);
        });
    }

    @Override
    public void onPreviewSuccess(ZmsEngine zmsEngine, ZmsEnginePreview preview) {
        super.onPreviewSuccess(zmsEngine, preview);
        // No activity check here; the post only logs, so nothing reaches the listener.
        adapter.mainHandler.post(() -> {
            AppHolder.AppLog.logger.e("listener", "onPreviewSuccess, streamId = " + ZmsStreamAdapter.getPreviewStreamId(adapter, preview));
        });
    }

    @Override
    public void onReleaseEngineFinished(ZmsEngine zmsEngine) {
        // Logs directly on the engine thread; no adapter state is touched after release.
        super.onReleaseEngineFinished(zmsEngine);
        AppHolder.AppLog.logger.e("releaseSdk", "zmsEngine 释放成功");
    }

    @Override
    public void onZmsEngineFailed(ZmsEngine zmsEngine, int errorNo, String msg) {
        // Logged before the activity check; if the activity is invalid, initStage and initLog are
        // not updated and onEngineInitFinished is not called.
        AppHolder.AppLog.logger.e("listener", "init zmsEngine 初始化失败 code:" + errorNo + ",msg:" + msg);

        if (AppHolder.AppLog.isActivityInvalid(adapter.activity)) {
            return;
        }

        adapter.mainHandler.post(() -> {
            // Stage 3 marks failure and the success handler sets 2. Both paths end in
            // onEngineInitFinished, which can tell them apart by this value.
            adapter.initStage = 3;

            // For example, errorNo 7 with msg "timeout" appends "[engine] fail, code = 7, msg =
            // timeout;" to whatever initLog already holds.
            adapter.initLog.append("[engine] fail, code = ")
                    .append(errorNo)
                    .append(", msg = ")
                    .append(msg)
                    .append(";");
            ZmsStreamAdapter.onEngineInitFinished(adapter);
        });
    }

    @Override
    public void onZmsEngineSuccess(ZmsEngine zmsEngine) {
        // Logged before the activity check, as on the failure path.
        AppHolder.AppLog.logger.e("listener", "init zmsEngine 初始化成功");

        if (AppHolder.AppLog.isActivityInvalid(adapter.activity)) {
            return;
        }

        adapter.mainHandler.post(() -> {
            // Set before onEngineInitFinished so the callee sees the final stage.
            adapter.initStage = 2;

            // Unlike the failure entry, this one appends no trailing semicolon.
            adapter.initLog.append("[engine] success");
            ZmsStreamAdapter.onEngineInitFinished(adapter);
        });
    }
}
