package com.baidu.homework.activity.web.actions.audio;

import com.baidu.homework.activity.web.actions.audio2.impl.play.FEMediaPlayer;

/**
 * The web pages' audio as the class-room containers control it: paused when the container
 * hides, resumed when it shows again (only what this pause stopped), released when the room closes.
 */
public final class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private boolean pausedByContainer;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void pauseAudio() {
        FEMediaPlayer player = FEMediaPlayer.Companion.getInstance();
        if (player.getPlayUrl() != null && player.pausePlay()) {
            pausedByContainer = true;
        }
    }

    public synchronized void playAudio() {
        if (pausedByContainer) {
            pausedByContainer = false;
            FEMediaPlayer.Companion.getInstance().resumePlay();
        }
    }

    /** Stops and releases the audio; done (may be null) runs afterwards. */
    public synchronized void closeAll(Runnable done) {
        pausedByContainer = false;
        FEMediaPlayer.Companion.getInstance().releasePlayer();
        if (done != null) {
            done.run();
        }
    }
}
