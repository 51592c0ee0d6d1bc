// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.engine_stream.ZmsEngine): makes the
// streams, previews and sources of a room and reports their events to the listener on the main
// thread. A plain stand-in: no media is played, captured or sent.
package com.dradenor.zms.engine_stream;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.dradenor.zms.avsource.ZmsAudioEncoder;
import com.dradenor.zms.avsource.ZmsAudioMixer;
import com.dradenor.zms.avsource.ZmsAudioPlayer;
import com.dradenor.zms.avsource.ZmsAudioSource;
import com.dradenor.zms.avsource.ZmsVideoSource;
import com.dradenor.zms.callback.ICreatePreviewCallback;
import com.dradenor.zms.callback.ICreatePullStreamCallback;
import com.dradenor.zms.callback.ICreatePushStreamCallback;
import com.dradenor.zms.callback.ZmsRunningEvent;
import com.dradenor.zms.constants.PullStreamOptions;
import com.dradenor.zms.constants.PushStreamOptions;
import com.dradenor.zms.constants.RecordStreamOptions;
import com.dradenor.zms.constants.ZmsEngineConfig;

public class ZmsEngine {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final ZmsRunningEvent listener;
    private ZmsEngineConfig config;

    public ZmsEngine(ZmsRunningEvent listener) {
        this.listener = listener != null ? listener : new ZmsRunningEvent() {
        };
    }

    ZmsRunningEvent listener() {
        return listener;
    }

    void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public int initEngine(String appId, String token, ZmsEngineConfig engineConfig) {
        config = engineConfig;
        post(() -> listener.onZmsEngineSuccess(this));
        return 0;
    }

    public void releaseEngine() {
        post(() -> listener.onReleaseEngineFinished(this));
    }

    /** The offset of the local clock from the time server; no time server is asked. */
    public long getNtpOffset() {
        return 0;
    }

    public ZmsEngineInputStream createPullStream(String name, PullStreamOptions options) {
        return new ZmsEngineInputStream(this, name, options);
    }

    public void createPullStreamAsync(String name, PullStreamOptions options, ICreatePullStreamCallback callback) {
        ZmsEngineInputStream stream = createPullStream(name, options);
        post(() -> callback.onResult(stream));
    }

    public void releasePullStream(ZmsEngineInputStream stream) {
        if (stream != null) {
            stream.stop();
        }
    }

    public ZmsEngineOutputStream createPushStream(String name, PushStreamOptions options) {
        return new ZmsEngineOutputStream(this, name);
    }

    public void createPushStreamAsync(String name, PushStreamOptions options, ICreatePushStreamCallback callback) {
        ZmsEngineOutputStream stream = new ZmsEngineOutputStream(this, name);
        post(() -> callback.onResult(stream));
    }

    public void releasePushStream(ZmsEngineOutputStream stream) {
        if (stream != null) {
            stream.stop();
        }
    }

    public ZmsEngineRecordStream createRecordStream(String path, RecordStreamOptions options) {
        return new ZmsEngineRecordStream(path);
    }

    public void releaseRecordStream(ZmsEngineRecordStream stream) {
        if (stream != null) {
            stream.stop();
        }
    }

    public StreamAVSource createStreamAVSource(ZmsEngineInputStream stream) {
        return new StreamAVSource(stream);
    }

    public StreamAVSource createStreamAVSource(ZmsEngineOutputStream stream) {
        return new StreamAVSource(stream);
    }

    public StreamAVSource createStreamAVSource(ZmsVideoSource video, ZmsAudioSource audio) {
        return new StreamAVSource(video != null ? video : audio);
    }

    public StreamVideoRender createStreamAVWithRenders(SurfaceMode mode) {
        return new StreamVideoRender(mode, mode == null ? null : mode.surface);
    }

    public StreamVideoRender createStreamAVRender(Surface surface) {
        return new StreamVideoRender(null, surface);
    }

    public ZmsEnginePreview createPreview(StreamAVSource source, StreamVideoRender render, boolean local) {
        return new ZmsEnginePreview(this, source, render);
    }

    public void createPreviewAsync(StreamAVSource source, StreamVideoRender render, boolean local,
                                   ICreatePreviewCallback callback) {
        ZmsEnginePreview preview = createPreview(source, render, local);
        post(() -> callback.onResult(preview));
    }

    public void releasePreview(ZmsEnginePreview preview) {
        if (preview != null) {
            preview.stop();
        }
    }

    public ZmsAudioEncoder createAudioEncoder(String name) {
        return new ZmsAudioEncoder();
    }

    public void releaseAudioEncoder(ZmsAudioEncoder encoder) {
        if (encoder != null) {
            encoder.Stop();
        }
    }

    public ZmsAudioMixer createAudioMixer(String name, int sampleRate) {
        return new ZmsAudioMixer();
    }

    public void releaseAudioMixer(ZmsAudioMixer mixer) {
    }

    public ZmsAudioPlayer createAudioPlayer() {
        return new ZmsAudioPlayer();
    }

    public void releaseAudioPlayer(ZmsAudioPlayer player) {
        if (player != null) {
            player.stop();
        }
    }

    public ZmsM3u8Cache createM3u8Cache() {
        return new ZmsM3u8Cache(this);
    }

    public void releaseM3u8Cache(ZmsM3u8Cache cache) {
        if (cache != null) {
            cache.stop();
        }
    }
}
