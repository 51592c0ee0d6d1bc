package com.dradenor.yike.mvp.util.record;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放学生录下的声音（同一时刻一段）。
 */
public class RecordPlayHelper {
    private static RecordPlayHelper instance;
    private MediaPlayer player;

    public static synchronized RecordPlayHelper getInstance() {
        if (instance == null) {
            instance = new RecordPlayHelper();
        }
        return instance;
    }

    /** Plays the file; false when it can't be opened. */
    public boolean play(String path, MediaPlayer.OnCompletionListener onDone) {
        release();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.setOnCompletionListener(onDone);
            mp.prepare();
            mp.start();
            player = mp;
            return true;
        } catch (IOException | RuntimeException e) {
            mp.release();
            return false;
        }
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
