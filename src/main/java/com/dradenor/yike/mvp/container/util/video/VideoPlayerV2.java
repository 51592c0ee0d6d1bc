package com.dradenor.yike.mvp.container.util.video;

import android.media.MediaPlayer;

/**
 * 容器里课件视频的播放器（同一时刻一个）。
 */
public class VideoPlayerV2 {
    private static VideoPlayerV2 instance;
    private MediaPlayer player;

    public static synchronized VideoPlayerV2 getInstance() {
        if (instance == null) {
            instance = new VideoPlayerV2();
        }
        return instance;
    }

    public void pause() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.pause();
                }
            } catch (IllegalStateException ignored) {
                // a player that was released or never prepared has nothing to pause
            }
        }
    }
}
