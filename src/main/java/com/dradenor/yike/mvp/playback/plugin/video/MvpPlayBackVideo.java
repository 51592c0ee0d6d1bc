package com.dradenor.yike.mvp.playback.plugin.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.dradenor.yike.mvp.playback.plugin.video.observer.VideoPlayerSubject;
import com.zyb.video_render.ZybPlayerView;
import com.zyb.zybplayer.PlayerOptions;
import com.zyb.zybplayer.ZybPlayer;

/**
 * 回放视频播放（同一时刻一个）：播放位置每 500 ms 以整秒告诉观察者。
 */
public class MvpPlayBackVideo {
    private static final long TICK_MS = 500;
    private static MvpPlayBackVideo instance;

    private int playerId = -1;
    private ZybPlayerView surfaceView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int lastSecond = -1;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int second = (int) (getCurrentPosition() / 1000);
            if (second != lastSecond) {
                lastSecond = second;
                VideoPlayerSubject.getInstance().notifyTimeCount(second);
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public static synchronized MvpPlayBackVideo getInstance() {
        if (instance == null) {
            instance = new MvpPlayBackVideo();
        }
        return instance;
    }

    /** Creates the player and its picture and starts playing the file or address. */
    public SurfaceView start(Context context, String url) {
        release();
        playerId = ZybPlayer.getInstance().distributePlayer();
        surfaceView = new ZybPlayerView(context);
        ZybPlayer.getInstance().setOuterRender(playerId, true, surfaceView);
        ZybPlayer.getInstance().PrepareAndPlay(playerId, url, "", "", new PlayerOptions());
        lastSecond = -1;
        handler.post(tick);
        return surfaceView;
    }

    public SurfaceView getRealSurfaceView() {
        return surfaceView;
    }

    public long getCurrentPosition() {
        return playerId < 0 ? 0 : ZybPlayer.getInstance().getCurrentPositionEx(playerId);
    }

    public void pause() {
        if (playerId >= 0) {
            ZybPlayer.getInstance().pause(playerId);
        }
    }

    public void resume() {
        if (playerId >= 0) {
            ZybPlayer.getInstance().resume(playerId);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (playerId >= 0) {
            ZybPlayer.getInstance().stop(playerId);
            ZybPlayer.getInstance().release(playerId);
            playerId = -1;
        }
        surfaceView = null;
    }
}
