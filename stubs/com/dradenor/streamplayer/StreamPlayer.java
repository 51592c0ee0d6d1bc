// Stand-in for the maker's stream player library (com.dradenor.streamplayer.StreamPlayer): plays
// a recorded or live stream into the renderers and carries the co-host (mic) connection. No media
// is decoded: a recording given as an HLS playlist (http(s), or the local copy the app saves) is
// read off the main thread for its length, the sum of its #EXTINF entries; playback moves its
// position with the clock up to that length and then reports the end. Positions, lengths, seeks
// and start times are whole seconds, as the callers use them. A live stream has no length, and
// the mic connects at once and goes on mic with the teacher's offer (no audio goes anywhere).
package com.dradenor.streamplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.webrtc.SurfaceViewRenderer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

public class StreamPlayer {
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
    /** The co-host connection is joined (startMic) and, once the teacher's offer came, on mic. */
    private boolean micJoined;
    private boolean onMic;
    private boolean muted;
    /** The recording's length in milliseconds once its playlist is read; 0 while unknown. */
    private long duration;
    /** Counts the starts, so that a playlist read for an earlier start is dropped. */
    private int opened;
    private final Runnable endWatch = this::checkEnd;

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
        start(url, startTime, true);
    }

    private void start(String url, int startTime, boolean recording) {
        basePosition = startTime * 1000L;
        duration = 0;
        final int start = ++opened;
        resume();
        main.post(() -> {
            if (liveCallback != null) {
                liveCallback.onLiveConnected(0);
                liveCallback.onFirstFrame();
            }
        });
        Uri uri = url == null ? null : Uri.parse(url);
        if (recording && uri != null && uri.getPath() != null && uri.getPath().endsWith(".m3u8")) {
            Thread reader = new Thread(() -> {
                try {
                    URL playlist = uri.getScheme() == null ? new File(url).toURI().toURL() : new URL(url);
                    long length = readPlaylist(playlist);
                    main.post(() -> opened(start, length));
                } catch (IOException e) {
                    // Unreadable: the length stays unknown, as with a stream that has none.
                }
            }, "StreamPlayer-playlist");
            reader.setDaemon(true);
            reader.start();
        }
    }

    /** The summed #EXTINF seconds of an HLS playlist, in milliseconds; a master playlist's first variant is read. */
    private static long readPlaylist(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        double seconds = 0;
        try (InputStream in = connection.getInputStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            boolean variant = false;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    int comma = line.indexOf(',');
                    seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma).trim());
                } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                    variant = true;
                } else if (variant && !line.isEmpty() && !line.startsWith("#")) {
                    return readPlaylist(new URL(url, line));
                }
            }
        } catch (NumberFormatException e) {
            throw new IOException("bad #EXTINF in " + url, e);
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
        return Math.round(seconds * 1000);
    }

    /** The playlist of the start numbered start is read: the length is known and the picture plays. */
    private void opened(int start, long length) {
        if (start != opened || liveCallback == null) {
            return;
        }
        duration = length;
        liveCallback.onLivePlay(0, 0, 0);
        watchEnd();
    }

    /** Reports the end when the position reaches the length, and stops there. */
    private void watchEnd() {
        main.removeCallbacks(endWatch);
        if (playing && duration > 0) {
            main.postDelayed(endWatch, Math.max(0, (long) ((duration - position()) / speed)));
        }
    }

    private void checkEnd() {
        if (!playing || duration <= 0) {
            return;
        }
        if (position() < duration) {
            watchEnd();
            return;
        }
        basePosition = duration;
        playing = false;
        if (liveCallback != null) {
            liveCallback.onLiveCompleted();
        }
    }

    public void pausePlayback() {
        basePosition = position();
        playing = false;
        main.removeCallbacks(endWatch);
    }

    public void resumePlayback() {
        resume();
    }

    private void resume() {
        if (!playing) {
            playing = true;
            startedAt = SystemClock.elapsedRealtime();
        }
        watchEnd();
    }

    /** Starts (or resumes) the live stream at url, from its live edge. */
    public void startLive(String url) {
        start(url, 0, false);
    }

    public void stopLive() {
        pausePlayback();
    }

    public void release() {
        playing = false;
        main.removeCallbacks(endWatch);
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
        long position = playing ? basePosition + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed) : basePosition;
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /** The position in whole seconds. */
    public int getCurrentPosition() {
        return (int) (position() / 1000);
    }

    /** The length in whole seconds; 0 until the playlist is read, and for a live stream. */
    public int getDuration() {
        return (int) (duration / 1000);
    }

    /** Moves to the position in seconds. */
    public void seekTo(int position) {
        basePosition = position * 1000L;
        startedAt = SystemClock.elapsedRealtime();
        watchEnd();
    }

    public void setSpeed(float newSpeed) {
        basePosition = position();
        startedAt = SystemClock.elapsedRealtime();
        speed = newSpeed;
        watchEnd();
    }

    /** Asks for a screenshot; there is no picture, so none is reported. */
    public void capture() {
    }

    /** Joins the co-host connection at once (no audio goes anywhere); the teacher's offer then puts it on mic. */
    public void startMic(String uid, String streamId, String sdp, String token, String extra) {
        micJoined = true;
        main.post(() -> {
            if (micCallback != null && micJoined) {
                micCallback.onMicConnected(uid, streamId, 0);
            }
        });
    }

    public void stopMic() {
        micJoined = false;
        onMic = false;
    }

    public boolean isOnMic() {
        return onMic;
    }

    /** Mutes or unmutes the stream's sound. */
    public void setMute(boolean mute) {
        muted = mute;
    }

    public void muteMic(boolean mute) {
        micMuted = mute;
    }

    /** The teacher's offer: a joined connection goes on mic. */
    public void updateSdp(String sdp) {
        if (!micJoined) {
            return;
        }
        onMic = true;
        main.post(() -> {
            if (micCallback != null && onMic) {
                micCallback.onUpdateSuccess();
            }
        });
    }

    public void logMicAction(String action, String detail) {
        if (logEnabled && logListener != null) {
            logListener.writeLog(4, action, detail);
        }
    }
}
