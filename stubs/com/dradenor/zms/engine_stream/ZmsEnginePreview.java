// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.engine_stream.ZmsEnginePreview): shows a
// source on a render. Nothing is drawn; a picture can't be captured.
package com.dradenor.zms.engine_stream;

import com.dradenor.zms.callback.InvokeResult;

public class ZmsEnginePreview {
    /** The code a capture reports when there is no picture to capture. */
    public static final int ERROR_NO_FRAME = -1;
    private final ZmsEngine engine;
    private StreamVideoRender render;
    private boolean previewed;

    ZmsEnginePreview(ZmsEngine engine, StreamAVSource source, StreamVideoRender render) {
        this.engine = engine;
        this.render = render;
    }

    public void start() {
        previewed = true;
        engine.post(() -> engine.listener().onPreviewSuccess(engine, this));
    }

    public void stop() {
        previewed = false;
    }

    public void stopRender() {
        previewed = false;
    }

    public boolean isPreviewed() {
        return previewed;
    }

    private int renderFps;

    public void changeVideoRender(StreamVideoRender newRender) {
        render = newRender;
    }

    public void setRenderSize(int width, int height, boolean keepRatio) {
    }

    /** Sets how many frames a second are drawn; true when the rate is one the render can take. */
    public boolean setRenderFrequency(int fps) {
        if (fps <= 0) {
            return false;
        }
        renderFps = fps;
        return true;
    }

    /** Drops the bound render; true when there was one to drop. */
    public boolean renderDestory(boolean clear) {
        boolean had = render != null;
        render = null;
        return had;
    }

    public void capturePicture(String path, int width, int height, InvokeResult result) {
        if (result != null) {
            engine.post(() -> result.onResult(ERROR_NO_FRAME, "no frame to capture"));
        }
    }
}
