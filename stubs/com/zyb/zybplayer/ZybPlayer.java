// Stand-in for the maker's video player SDK (com.zyb.zybplayer.ZybPlayer): hands out player ids
// and drives each player. A plain stand-in: no media is fetched or decoded; a playing player's
// position moves with the clock at its speed, and events go to its listener on the main thread.
package com.zyb.zybplayer;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zyb.video_render.ZybPlayerView;

import java.util.HashMap;
import java.util.Map;

public final class ZybPlayer {
    /** The code a capture reports: there is no picture to capture. */
    public static final int ERROR_NO_FRAME = -1;
    private static final ZybPlayer INSTANCE = new ZybPlayer();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, Player> players = new HashMap<>();
    private int nextId = 1;
    private PlayerConfig config;

    private static final class Player {
        ZybPlayerEventListener listener;
        PlayerState.ZybPlayerState state = PlayerState.ZybPlayerState.ZybPlayerStateIdle;
        long basePosition;
        long startedAt;
        float speed = 1f;
        boolean muted;

        long position() {
            return state == PlayerState.ZybPlayerState.ZybPlayerStatePlaying
                    ? basePosition + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed) : basePosition;
        }
    }

    private ZybPlayer() {
    }

    public static ZybPlayer getInstance() {
        return INSTANCE;
    }

    public void SetupPlayerSdk(Application app, String pid, String logPath, String userId, String lessonId,
                               PlayerConfig playerConfig) {
        config = playerConfig;
    }

    public synchronized void CleanupSDK() {
        players.clear();
    }

    public synchronized int distributePlayer() {
        int id = nextId++;
        players.put(id, new Player());
        return id;
    }

    private synchronized Player player(int id) {
        return players.computeIfAbsent(id, k -> new Player());
    }

    public void setPlayerListener(int id, ZybPlayerEventListener listener) {
        player(id).listener = listener;
    }

    public void setCurrentTimeCallBackInterval(int id, int intervalMs) {
    }

    public void setOuterRender(int id, boolean enable, ZybPlayerView view) {
    }

    public void setOuterCorpRender(int id, boolean enable, boolean split, ZybPlayerView main, ZybPlayerView second) {
    }

    public void prepare(int id, String url, String extra, String signalFile, PlayerOptions options) {
        Player p = player(id);
        p.basePosition = options == null ? 0 : options.getStartPos() * 1000L;
        p.state = PlayerState.ZybPlayerState.ZybPlayerStatePrepared;
        notify(p, l -> l.onPrepared(id));
    }

    public void PrepareAndPlay(int id, String url, String extra, String signalFile, PlayerOptions options) {
        prepare(id, url, extra, signalFile, options);
        play(id);
    }

    public void play(int id) {
        Player p = player(id);
        if (p.state != PlayerState.ZybPlayerState.ZybPlayerStatePlaying) {
            p.state = PlayerState.ZybPlayerState.ZybPlayerStatePlaying;
            p.startedAt = SystemClock.elapsedRealtime();
            notify(p, l -> l.onFirstVideoOrAudio(id, 0));
        }
    }

    public void pause(int id) {
        Player p = player(id);
        p.basePosition = p.position();
        p.state = PlayerState.ZybPlayerState.ZybPlayerStatePaused;
    }

    public void resume(int id) {
        play(id);
    }

    public void stop(int id) {
        Player p = player(id);
        p.basePosition = p.position();
        p.state = PlayerState.ZybPlayerState.ZybPlayerStateStopped;
        notify(p, l -> l.onStopped(id));
    }

    public synchronized void release(int id) {
        players.remove(id);
    }

    public PlayerState.ZybPlayerState getStatus(int id) {
        return player(id).state;
    }

    /** The position in milliseconds. */
    public long getCurrentPositionEx(int id) {
        return player(id).position();
    }

    /** Unknown: no media is read. */
    public long getDuration(int id) {
        return 0;
    }

    public void seekToEx(int id, long positionMs) {
        Player p = player(id);
        p.basePosition = positionMs;
        p.startedAt = SystemClock.elapsedRealtime();
        notify(p, l -> l.onSeekCompleted(id));
    }

    public void setPlaySpeed(int id, float speed) {
        Player p = player(id);
        p.basePosition = p.position();
        p.startedAt = SystemClock.elapsedRealtime();
        p.speed = speed;
    }

    public float getPlaySpeed(int id) {
        return player(id).speed;
    }

    public void muteAudio(int id, boolean mute) {
        player(id).muted = mute;
    }

    public void takeCapture(int id, String path) {
        notify(player(id), l -> l.onCaptureComplete(id, ERROR_NO_FRAME, path));
    }

    private interface Event {
        void send(ZybPlayerEventListener listener);
    }

    private void notify(Player p, Event event) {
        main.post(() -> {
            ZybPlayerEventListener listener = p.listener;
            if (listener != null) {
                event.send(listener);
            }
        });
    }
}
