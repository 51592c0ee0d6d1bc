// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.engine_stream.ZmsEngineInputStream): a
// stream pulled from the room or a video url. No media is fetched: playing only moves the
// position on with the clock, at the set speed, so the app's player controls work.
package com.dradenor.zms.engine_stream;

import android.os.SystemClock;

import com.dradenor.zms.callback.ICurrentTimeStampCallback;
import com.dradenor.zms.constants.InputStreamQosStats;
import com.dradenor.zms.constants.PullStreamOptions;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.constants.ZmsEngineStreamMode;

import java.util.Map;

public class ZmsEngineInputStream {
    private final ZmsEngine engine;
    private final String name;
    private PullStreamOptions options;
    private boolean playing;
    private long basePosition;
    private long startedAt;
    private float speed = 1f;
    private boolean audioMuted;
    private boolean videoMuted;
    private int volume = 100;

    ZmsEngineInputStream(ZmsEngine engine, String name, PullStreamOptions options) {
        this.engine = engine;
        this.name = name;
        this.options = options == null ? new PullStreamOptions() : options;
        this.basePosition = this.options.startPos;
    }

    public String getStreamName() {
        return name;
    }

    public void start() {
        if (!playing) {
            playing = true;
            startedAt = SystemClock.elapsedRealtime();
            engine.post(() -> {
                engine.listener().onInputStreamConnected(engine, this);
                engine.listener().onInputStreamFirstFrame(engine, this);
            });
        }
    }

    public void pause() {
        basePosition = getCurrentPosition();
        playing = false;
    }

    public void resume() {
        start();
    }

    public void stop() {
        pause();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long position) {
        engine.post(() -> engine.listener().onPreSeek(engine, this, position));
        basePosition = position;
        startedAt = SystemClock.elapsedRealtime();
        engine.post(() -> engine.listener().onSeekCompleted(engine, this));
    }

    public void setSpeed(float newSpeed) {
        basePosition = getCurrentPosition();
        startedAt = SystemClock.elapsedRealtime();
        speed = newSpeed;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return basePosition + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
    }

    /** Unknown: no media is read. */
    public long getDuration() {
        return 0;
    }

    public long getCurrentTimeStamp() {
        return getCurrentPosition();
    }

    public void getCurrentTimeStampAsync(ICurrentTimeStampCallback callback) {
        long stamp = getCurrentTimeStamp();
        if (callback != null) {
            engine.post(() -> callback.onResult(stamp));
        }
    }

    public long getCurrentUtcTimeStamp() {
        return System.currentTimeMillis();
    }

    public long getNtpOffset() {
        return engine.getNtpOffset();
    }

    public InputStreamQosStats getInputStreamQosStats() {
        return new InputStreamQosStats();
    }

    public int getAudioLevel() {
        return 0;
    }

    public void mutePullAudio(boolean mute) {
        audioMuted = mute;
    }

    public void mutePullVideo(boolean mute) {
        videoMuted = mute;
    }

    public boolean isPullMuteVideo() {
        return videoMuted;
    }

    public void setPlayVolume(int newVolume) {
        volume = newVolume;
    }

    public void updateAiPositionMap(Map<Long, Long> map) {
        options.aiPositionMap = map;
    }

    public void updateOptions(PullStreamOptions newOptions) {
        if (newOptions != null) {
            options = newOptions;
        }
    }

    public void setStreamMode(ZmsEngineStreamMode mode) {
        engine.post(() -> engine.listener().onInputStreamSetStreamChangeSuccess(engine, this, mode));
    }

    public void switchDefinition(ZmsEngineStreamDefinition definition) {
        options.definitionNo = definition;
    }

    public void setStreamDefinition(ZmsEngineStreamDefinition definition) {
        options.definitionNo = definition;
    }

    public void setMonitoringSwitch(boolean on, int interval) {
    }

    public void switchAudioRid(String rid) {
    }
}
