package com.dradenor.yike.mvp.plugin.videoplayer.fe;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.mvp.plugin.videoplayer.VideoPlayerHelper;

import org.json.JSONObject;

import app.player2.BasePlayer;

/**
 * The room's player of videos that the courseware page shows over itself (it is given no video,
 * so none shows). The room pauses it when the class breaks or goes to the background
 * and plays it again on return while it shows; leaving the room releases it.
 */
public final class FeVideoPlayer {
    private static final FeVideoPlayer INSTANCE = new FeVideoPlayer();

    private VideoPlayerHelper player = new VideoPlayerHelper();
    private BasePlayer videoPlayer;
    private boolean showing;

    private FeVideoPlayer() {
    }

    public static FeVideoPlayer getInstance() {
        return INSTANCE;
    }

    public VideoPlayerHelper getPlayer() {
        return player;
    }

    public boolean isShowing() {
        return showing;
    }

    public void play() {
        if (videoPlayer != null) {
            videoPlayer.start4();
        }
    }

    /** Pauses the video; the page hears an empty answer when it asked through a callback. */
    public void pause(HybridWebView.ReturnCallback callback) {
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        if (callback != null) {
            callback.call(new JSONObject());
        }
    }

    public void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        showing = false;
    }

    /** Leaves the room: the video and the lesson's ids go. */
    public void releaseAll() {
        release();
        player = new VideoPlayerHelper();
    }
}
