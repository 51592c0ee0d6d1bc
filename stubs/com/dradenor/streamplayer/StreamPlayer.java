// Stand-in for the maker's stream player library (com.dradenor.streamplayer.StreamPlayer): plays
// a recorded or live stream into the renderers and carries the co-host (mic) connection. No media
// is fetched: playback only moves its position with the clock, and the mic never connects.
package com.dradenor.streamplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.webrtc.SurfaceViewRenderer;

public class StreamPlayer {
    /** The code a mic start reports: there is no RTC service to connect to. */
    public static final int ERROR_MIC_UNAVAILABLE = -1;
    private static boolean logEnabled;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LivePlayer.Options options;
    private LivePlayerCallback liveCallback;
    private MicPlayerCallback micCallback;
    private Util.WriteLogListener logListener;
    private String httpHost;
    private boolean playing;
    private long basePosition;
    private long startedAt;
    private float speed = 1f;
    private boolean micMuted;
    private boolean muted;

    private StreamPlayer(LivePlayer.Options options) {
        this.options = options == null ? new LivePlayer.Options() : options;
    }

    public static StreamPlayer GetInstance(Context context, SurfaceViewRenderer main, SurfaceViewRenderer second,
                                           LivePlayer.Options options) {
        return new StreamPlayer(options);
    }

    public static void EnableLog() {
        logEnabled = true;
    }

    public void SetHttpHost(String host) {
        httpHost = host;
    }

    public void SetLivePlayerCallback(LivePlayerCallback callback) {
        liveCallback = callback;
    }

    public void SetMicPlayerCallback(MicPlayerCallback callback) {
        micCallback = callback;
    }

    public void setLogWriteListener(Util.WriteLogListener listener) {
        logListener = listener;
    }

    /** Starts playing the url from the start time in seconds. */
    public void startPlayback(String url, int startTime) {
        basePosition = startTime * 1000L;
        resume();
        main.post(() -> {
            if (liveCallback != null) {
                liveCallback.onLiveConnected(0);
                liveCallback.onFirstFrame();
            }
        });
    }

    public void pausePlayback() {
        basePosition = position();
        playing = false;
    }

    public void resumePlayback() {
        resume();
    }

    private void resume() {
        if (!playing) {
            playing = true;
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    /** Starts (or resumes) the live stream at url, from its live edge. */
    public void startLive(String url) {
        startPlayback(url, 0);
    }

    public void stopLive() {
        pausePlayback();
    }

    public void release() {
        playing = false;
        liveCallback = null;
        micCallback = null;
    }

    public boolean isLivePlaying() {
        return playing;
    }

    /** 1 playing, 2 paused. */
    public int getState() {
        return playing ? 1 : 2;
    }

    private long position() {
        return playing ? basePosition + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed) : basePosition;
    }

    /** The position in milliseconds. */
    public int getCurrentPosition() {
        return (int) position();
    }

    /** Unknown: no media is read. */
    public int getDuration() {
        return 0;
    }

    public void seekTo(int position) {
        basePosition = position;
        startedAt = SystemClock.elapsedRealtime();
    }

    public void setSpeed(float newSpeed) {
        basePosition = position();
        startedAt = SystemClock.elapsedRealtime();
        speed = newSpeed;
    }

    /** Asks for a screenshot; there is no picture, so none is reported. */
    public void capture() {
    }

    public void startMic(String uid, String streamId, String sdp, String token, String extra) {
        main.post(() -> {
            if (micCallback != null) {
                micCallback.onMicFailed(ERROR_MIC_UNAVAILABLE, "no RTC service", MicPlayer.MicPlayerState.MicPlayerStateConnecting);
            }
        });
    }

    public void stopMic() {
    }

    public boolean isOnMic() {
        return false;
    }

    /** Mutes or unmutes the stream's sound. */
    public void setMute(boolean mute) {
        muted = mute;
    }

    public void muteMic(boolean mute) {
        micMuted = mute;
    }

    public void updateSdp(String sdp) {
    }

    public void logMicAction(String action, String detail) {
        if (logEnabled && logListener != null) {
            logListener.writeLog(4, action, detail);
        }
    }
}
