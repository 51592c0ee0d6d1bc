/*
 * Relays callbacks from the ZmsEngine to one VideoController, moving nearly all of the work onto
 * the controller's uiHandler so that listeners and controller state are touched on that handler's
 * thread. Each callback logs, calls the superclass where it does, then posts a runnable that
 * updates shared controller flags such as shouldTimeUpdate, engineReady, preview or seekToTime and
 * fans the event out to every entry in controller.listeners. The first-frame callback builds the
 * render and source objects and creates or reuses the preview. Engine success marks the engine
 * ready and starts a deferred play. The preview's first frame pauses the input stream once, and is
 * the only callback that acts on the calling thread without posting.
 */
package app.player2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.ZmsRunningEvent;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.engine_stream.ZmsEngine;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;

/**
 * Every override is a thin adapter: the engine's arguments are narrowed to what listeners need,
 * and the controller passed at construction is the only place state is read or written.
 */
public class VideoEngineEventRelay extends ZmsRunningEvent {
    /**
     * Static handle passed to every PatchProxy.proxy call below, in both the outer methods and the
     * posted runnables, so one value gates all of them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared with the controller that owns this relay; its handler, listener list and engine
     * objects are read and mutated from the posted runnables.
     */
    final VideoController controller;

    /**
     * Package-private, so only code in app.player2 can wire a controller to this relay.
     */
    VideoEngineEventRelay(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onZmsEngineFailed(ZmsEngine engine, int error, String message) {
        // Each method first asks PatchProxy.proxy whether it takes over the call; when isSupported
        // is true the method returns at once and none of its own body, logging or posting runs.
        if (PatchProxy.proxy(new Object[]{engine, new Integer(error), message}, this, changeQuickRedirect, false, 27417, new Class[]{ZmsEngine.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        AppHolder.logHelper.logger.e("ZybVideoNewController", "onZmsEngineFailed");
        // The engine's own error code and message are forwarded unchanged; unlike most callbacks
        // here, the superclass method is not called.
        controller.uiHandler.post(() -> {
            if (PatchProxy.proxy(new Object[]{new Integer(error), message}, this, changeQuickRedirect, false, 27447, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // The same gate is checked again inside the runnable, so the posted body can be taken
            // over on its own even when scheduling was not.
            for (PlayerListener listener : controller.listeners) {
                listener.onError(error, message);
            }
        });
    }

    @Override
    public void onReleaseEngineFinished(ZmsEngine engine) {
        if (PatchProxy.proxy(new Object[]{engine}, this, changeQuickRedirect, false, 27418, new Class[]{ZmsEngine.class}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass runs before the controller is consulted, so its handling happens even
        // when sdkEnabled is false.
        super.onReleaseEngineFinished(engine);
        AppHolder.logHelper.logger.e("ZybVideoNewController", "onReleaseEngineFinished mIsNeedReleaseZms= " + controller.sdkEnabled);
        try {
            // Nothing is scheduled unless sdkEnabled is true and uiHandler exists; this is the
            // only callback that null-checks uiHandler before posting.
            if (controller.sdkEnabled && controller.uiHandler != null) {
                controller.uiHandler.post(() -> {
                    // sdkEnabled and avSourceManager are checked again when the runnable executes,
                    // because either may have changed between posting and running.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27446, new Class[0], Void.TYPE).isSupported && controller.sdkEnabled && controller.avSourceManager != null) {
                        // Inside the lambda, this still refers to the relay, so the relay itself
                        // is handed to ParseResultCallback.
                        controller.avSourceManager.release(new ParseResultCallback(this));
                    }
                });
            }
        } catch (Exception e) {
            // failures while scheduling the release are ignored
        }
    }

    @Override
    public void onZmsEngineSuccess(ZmsEngine engine) {
        if (PatchProxy.proxy(new Object[]{engine}, this, changeQuickRedirect, false, 27416, new Class[]{ZmsEngine.class}, Void.TYPE).isSupported) {
            return;
        }
        // As in onZmsEngineFailed, the superclass is not called here.
        controller.uiHandler.post(() -> {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27448, new Class[0], Void.TYPE).isSupported) {
                AppHolder.logHelper.logger.e("ZybVideoNewController", " mHasReturnedPlay= " + controller.pendingPlay);
                // This is set before the pendingPlay check, so engineReady is already true when
                // start4() runs.
                controller.engineReady = true;
                // A play asked for before the engine became ready runs now. Otherwise readiness
                // is only recorded.
                if (controller.pendingPlay) {
                    controller.start4();
                }
            }
        });
    }

    @Override
    public void onCompleted(ZmsEngine engine, ZmsEngineInputStream stream) {
        if (PatchProxy.proxy(new Object[]{engine, stream}, this, changeQuickRedirect, false, 27423, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCompleted(engine, stream);
        AppHolder.logHelper.logger.e("ZybVideoNewController", "onCompleted");
        controller.uiHandler.post(() -> {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27442, new Class[0], Void.TYPE).isSupported) {
                // Completion stops position-driven time updates before listeners hear of it, so a
                // late position callback handled afterwards sees the flag already cleared.
                controller.shouldTimeUpdate = false;
                for (PlayerListener listener : controller.listeners) {
                    listener.onCompleted();
                }
            }
        });
    }

    @Override
    public void onSeekCompleted(ZmsEngine engine, ZmsEngineInputStream stream) {
        if (PatchProxy.proxy(new Object[]{engine, stream}, this, changeQuickRedirect, false, 27424, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSeekCompleted(engine, stream);
        AppHolder.logHelper.logger.e("ZybVideoNewController", "onSeekCompleted");
        controller.uiHandler.post(() -> {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27441, new Class[0], Void.TYPE).isSupported) {
                // A finished seek re-enables time updates; onPreSeek is one of the handlers that
                // turns them off.
                controller.shouldTimeUpdate = true;
                for (PlayerListener playerListener : controller.listeners) {
                    playerListener.onSeekCompleted();
                }
            }
        });
    }

    @Override
    public void onCurrentPositionCallBack(ZmsEngine engine, ZmsEngineInputStream stream, long currentPosition, long timeMs) {
        if (PatchProxy.proxy(new Object[]{engine, stream, Long.valueOf(currentPosition), Long.valueOf(timeMs)}, this, changeQuickRedirect, false, 27425, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onCurrentPositionCallBack(engine, stream, currentPosition, timeMs);
        controller.uiHandler.post(() -> {
            // Only currentPosition reaches the controller; timeMs is seen by the superclass alone.
            if (!PatchProxy.proxy(new Object[]{new Long(currentPosition)}, this, changeQuickRedirect, false, 27440, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                controller.checkTimeUpdate(currentPosition);
            }
        });
    }

    @Override
    public void onAccMobileRxTip(ZmsEngine engine, long tipBytes) {
        if (PatchProxy.proxy(new Object[]{engine, new Long(tipBytes)}, this, changeQuickRedirect, false, 27419, new Class[]{ZmsEngine.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onAccMobileRxTip(engine, tipBytes);
        AppHolder.logHelper.streamLogger.e("onAccMobileRxTip", "使用流量 tipbytes");
        controller.uiHandler.post(() -> {
            if (!PatchProxy.proxy(new Object[]{new Long(tipBytes)}, this, changeQuickRedirect, false, 27445, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                // This is the only fan-out that skips null entries in the listener list.
                for (PlayerListener listener : controller.listeners) {
                    if (listener != null) {
                        listener.onAccMobileRxTip(tipBytes);
                    }
                }
            }
        });
    }

    @Override
    public void onInputStreamFailed(ZmsEngine engine, ZmsEngineInputStream stream, int error, String message) {
        if (PatchProxy.proxy(new Object[]{engine, stream, new Integer(error), message}, this, changeQuickRedirect, false, 27414, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamFailed(engine, stream, error, message);
        controller.uiHandler.post(() -> {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27449, new Class[0], Void.TYPE).isSupported) {
                // The log line is written inside the runnable, so it appears only if the posted
                // body is not taken over.
                AppHolder.logHelper.logger.e("ZybVideoNewController", "on video play InputStreamFailed");
                for (PlayerListener listener : controller.listeners) {
                    listener.onVideoInputStreamFailed();
                }
            }
        });
    }

    @Override
    public void onInputStreamFirstFrame(ZmsEngine engine, ZmsEngineInputStream stream) {
        if (PatchProxy.proxy(new Object[]{engine, stream}, this, changeQuickRedirect, false, 27413, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamFirstFrame(engine, stream);
        AppHolder.logHelper.logger.e("ZybVideoNewController", "onInputStreamFirstFrame");

        controller.uiHandler.post(() -> {
            // With no engine the whole runnable does nothing, including the onFirstVideoOrAudio
            // notification.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27450, new Class[0], Void.TYPE).isSupported && controller.engine != null) {
                controller.shouldTimeUpdate = true;
                // Surfaces are copied into surfaceMode first because createStreamAVWithRenders
                // below builds its renders from surfaceMode; a missing view leaves that slot with
                // whatever it held before.
                if (controller.mainSurfaceView != null) {
                    controller.surfaceMode.surface = controller.mainSurfaceView.getHolder().getSurface();
                }
                if (controller.secondSurfaceView != null) {
                    controller.surfaceMode.surface_second = controller.secondSurfaceView.getHolder().getSurface();
                }

                // firstSurfaceReady is set before the render and source exist, and a new render
                // and a new source are created on every first-frame callback, whatever the
                // branches below then do with them.
                controller.firstSurfaceReady = true;
                controller.videoRender = controller.engine.createStreamAVWithRenders(controller.surfaceMode);
                controller.streamSource = controller.engine.createStreamAVSource(controller.inputStream);
                // The async path creates the preview through a callback and returns early, so the
                // synchronous code after this block runs only when useAsync is false.
                if (controller.useAsync) {
                    AppHolder.logHelper.logger.e("ZybVideoNewController", "createPreview Async");
                    if (controller.overrideFlag) {
                        // With overrideFlag set, a preview is created only if none exists yet;
                        // otherwise the existing preview is kept and the new render and source are
                        // not passed to it.
                        if (controller.preview == null) {
                            controller.engine.createPreviewAsync(controller.streamSource, controller.videoRender, false, preview -> {
                                if (!PatchProxy.proxy(new Object[]{preview}, this, changeQuickRedirect, false, 27454, new Class[]{ZmsEnginePreview.class}, Void.TYPE).isSupported) {
                                    // The delivered preview replaces the field even when it is
                                    // null; start() is called only on a non-null one, yet
                                    // listeners are notified either way.
                                    controller.preview = preview;
                                    if (controller.preview != null) {
                                        controller.preview.start();
                                    }
                                    // Notification is posted rather than run directly, so
                                    // listeners hear onFirstVideoOrAudio on uiHandler whichever
                                    // thread delivers the preview.
                                    controller.uiHandler.post(() -> {
                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27455, new Class[0], Void.TYPE).isSupported) {

                                            for (PlayerListener listener : controller.listeners) {
                                                listener.onFirstVideoOrAudio();
                                            }
                                        }
                                    });
                                }
                            });
                            return;
                        }
                        // An existing preview is reused as is, without calling start() again, and
                        // only listeners are told that the first frame arrived.
                        controller.uiHandler.post(() -> {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27453, new Class[0], Void.TYPE).isSupported) {

                                for (PlayerListener listener : controller.listeners) {
                                    listener.onFirstVideoOrAudio();
                                }
                            }
                        });
                        return;
                    }

                    // Without overrideFlag, any existing preview is replaced by the newly created
                    // one each time this callback fires.
                    controller.engine.createPreviewAsync(controller.streamSource, controller.videoRender, false, preview -> {
                        if (!PatchProxy.proxy(new Object[]{preview}, this, changeQuickRedirect, false, 27451, new Class[]{ZmsEnginePreview.class}, Void.TYPE).isSupported) {
                            controller.preview = preview;
                            if (controller.preview != null) {
                                controller.preview.start();
                            }
                            controller.uiHandler.post(() -> {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27452, new Class[0], Void.TYPE).isSupported) {

                                    for (PlayerListener listener : controller.listeners) {
                                        listener.onFirstVideoOrAudio();
                                    }
                                }
                            });
                        }
                    });
                    return;
                }

                // The synchronous path mirrors the async one: overrideFlag keeps an existing
                // preview, and otherwise createPreview always replaces it.
                if (controller.overrideFlag) {
                    if (controller.preview == null) {
                        controller.preview = controller.engine.createPreview(controller.streamSource, controller.videoRender, false);
                        if (controller.preview != null) {
                            controller.preview.start();
                        }
                    }
                } else {
                    controller.preview = controller.engine.createPreview(controller.streamSource, controller.videoRender, false);
                    if (controller.preview != null) {
                        controller.preview.start();
                    }
                }
                // Listeners run inline here because this code already executes on uiHandler, after
                // the preview has been created and started.
                for (PlayerListener listener : controller.listeners) {
                    listener.onFirstVideoOrAudio();
                }
            }
        });
    }

    @Override
    public void onInputStreamConnected(ZmsEngine engine, ZmsEngineInputStream stream) {
        if (PatchProxy.proxy(new Object[]{engine, stream}, this, changeQuickRedirect, false, 27420, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamConnected(engine, stream);
        // Connection success is only logged; no state changes and no listener is told.
        AppHolder.logHelper.logger.e("ZybVideoNewController", "onInputStreamConnected");
    }

    @Override
    public void onInputStreamConnFailed(ZmsEngine engine, ZmsEngineInputStream stream) {
        if (PatchProxy.proxy(new Object[]{engine, stream}, this, changeQuickRedirect, false, 27421, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamConnFailed(engine, stream);
        AppHolder.logHelper.logger.e("ZybVideoNewController", "onInputStreamConnFailed");
        controller.uiHandler.post(() -> {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27444, new Class[0], Void.TYPE).isSupported) {
                for (PlayerListener listener : controller.listeners) {
                    // Listeners get a fixed code of -1 and the callback's name as the message,
                    // since this callback supplies no error detail.
                    listener.onError(-1, "onInputStreamConnFailed");
                }
            }
        });
    }

    @Override
    public void onCacheBufferSizeCallBack(ZmsEngine engine, ZmsEngineInputStream stream, long startTime, long endTime) {
        if (PatchProxy.proxy(new Object[]{engine, stream, Long.valueOf(startTime), Long.valueOf(endTime)}, this, changeQuickRedirect, false, 27426, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onCacheBufferSizeCallBack(engine, stream, startTime, endTime);
        controller.uiHandler.post(() -> {
            // Only startTime is forwarded to checkCacheTimeUpdate; endTime reaches the superclass
            // alone.
            if (!PatchProxy.proxy(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, 27439, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                controller.checkCacheTimeUpdate(startTime);
            }
        });
    }

    @Override
    public void onInputStreamBuffering(ZmsEngine engine, ZmsEngineInputStream stream, boolean isBuffering) {
        if (PatchProxy.proxy(new Object[]{engine, stream, isBuffering ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 27422, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamBuffering(engine, stream, isBuffering);
        AppHolder.logHelper.logger.e("ZybVideoNewController", "onInputStreamBuffering end= " + isBuffering);
        controller.uiHandler.post(() -> {
            if (!PatchProxy.proxy(new Object[]{new Byte(isBuffering ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27443, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                // A true isBuffering resumes time updates and sends onBufferEnd; false pauses them
                // and sends onBufferStart, matching the logged label that treats the flag as the
                // end of buffering.
                if (isBuffering) {
                    controller.shouldTimeUpdate = true;
                    for (PlayerListener listener : controller.listeners) {
                        listener.onBufferEnd();
                    }
                } else {
                    controller.shouldTimeUpdate = false;

                    for (PlayerListener listener : controller.listeners) {
                        listener.onBufferStart();
                    }
                }
            }
        });
    }

    @Override
    public void onInputStreamNeedSwitchDefinition(ZmsEngine engine, ZmsEngineInputStream stream) {
        if (PatchProxy.proxy(new Object[]{engine, stream}, this, changeQuickRedirect, false, 27429, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamNeedSwitchDefinition(engine, stream);
        AppHolder.logHelper.logger.e("ZybVideoNewController", "检测到卡顿，需要切换清晰度");
        controller.uiHandler.post(() -> {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27436, new Class[0], Void.TYPE).isSupported) {
                for (PlayerListener listener : controller.listeners) {
                    // The engine supplies no target definition, so listeners receive a bare signal
                    // and must choose one themselves.
                    listener.onInputStreamNeedSwitchDefinition();
                }
            }
        });
    }

    @Override
    public void onInputStreamVideoSizeChanged(ZmsEngine engine, ZmsEngineInputStream stream, int width, int height) {
        if (PatchProxy.proxy(new Object[]{engine, stream, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 27428, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        super.onInputStreamVideoSizeChanged(engine, stream, width, height);
        AppHolder.logHelper.logger.e("ZybVideoNewController", "切换成功");
        controller.uiHandler.post(() -> {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27437, new Class[0], Void.TYPE).isSupported) {

                // A video size change is reported as the end of a definition switch; width and
                // height are not forwarded to listeners.
                for (PlayerListener listener : controller.listeners) {
                    listener.onInputStreamEndSwitchDefinition();
                }
            }
        });
    }

    @Override
    public void onInputStreamSwitchDefinitionFailed(ZmsEngine engine, ZmsEngineInputStream stream, ZmsEngineStreamDefinition definition) {
        if (PatchProxy.proxy(new Object[]{engine, stream, definition}, this, changeQuickRedirect, false, 27430, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamSwitchDefinitionFailed(engine, stream, definition);
        AppHolder.logHelper.logger.e("ZybVideoNewController", "清晰度切换失败");
        controller.uiHandler.post(() -> {
            if (!PatchProxy.proxy(new Object[]{definition}, this, changeQuickRedirect, false, 27435, new Class[]{ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported) {

                // The failed definition is handed to every listener as the engine gave it.
                for (PlayerListener listener : controller.listeners) {
                    PlayerListener playerListener = listener;
                    playerListener.onInputStreamSwitchDefinitionFail(definition);
                }
            }
        });
    }

    @Override
    public void onPreSeek(ZmsEngine engine, ZmsEngineInputStream stream, long position) {
        if (PatchProxy.proxy(new Object[]{engine, stream, new Long(position)}, this, changeQuickRedirect, false, 27432, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onPreSeek(engine, stream, position);
        controller.uiHandler.post(() -> {
            // The pre-seek position is recorded only when hlsStartTime is positive; with zero or
            // less, time updates stay on and seekToTime is left unchanged.
            if (!PatchProxy.proxy(new Object[]{new Long(position)}, this, changeQuickRedirect, false, 27433, new Class[]{Long.TYPE}, Void.TYPE).isSupported && controller.hlsStartTime > 0) {
                controller.shouldTimeUpdate = false;
                controller.seekToTime = position;
                AppHolder.logHelper.logger.e("ZybVideoNewController", "book preSeek position= " + position);
            }
        });
    }

    @Override
    public void onInputStreamPackReceivePerBytes(ZmsEngine engine, ZmsEngineInputStream stream, int bytes, boolean isWifi) {
        if (PatchProxy.proxy(new Object[]{engine, stream, new Integer(bytes), isWifi ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 27431, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onInputStreamPackReceivePerBytes(engine, stream, bytes, isWifi);
        controller.uiHandler.post(() -> {
            if (!PatchProxy.proxy(new Object[]{new Integer(bytes), new Byte(isWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27434, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                // Byte counts and the Wi-Fi flag are forwarded per packet, so listeners are called
                // as often as the engine reports.
                for (PlayerListener listener : controller.listeners) {
                    listener.onInputStreamPackReceivePerBytes(bytes, isWifi);
                }
            }
        });
    }

    @Override
    public void onFoundAiPostionCallBack(ZmsEngine engine, ZmsEngineInputStream stream, long position) {
        if (PatchProxy.proxy(new Object[]{engine, stream, new Long(position)}, this, changeQuickRedirect, false, 27427, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onFoundAiPostionCallBack(engine, stream, position);
        controller.uiHandler.post(() -> {
            if (!PatchProxy.proxy(new Object[]{new Long(position)}, this, changeQuickRedirect, false, 27438, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {

                // The position is forwarded unchanged to onAiInteractFind on every listener.
                for (PlayerListener listener : controller.listeners) {
                    PlayerListener playerListener = listener;
                    playerListener.onAiInteractFind(position);
                }
            }
        });
    }

    @Override
    public void onPreviewFirstFrame(ZmsEngine engine, ZmsEnginePreview preview) {
        if (PatchProxy.proxy(new Object[]{engine, preview}, this, changeQuickRedirect, false, 27415, new Class[]{ZmsEngine.class, ZmsEnginePreview.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPreviewFirstFrame(engine, preview);
        // Runs on the calling thread without posting; only the first call after banxueStart is
        // false pauses the input stream, and later calls change nothing while the flag stays true.
        if (!controller.banxueStart) {
            controller.banxueStart = true;
            if (controller.inputStream != null) {
                controller.inputStream.pause();
            }
        }
    }
}
