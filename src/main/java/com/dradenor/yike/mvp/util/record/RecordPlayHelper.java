package com.dradenor.yike.mvp.util.record;

import android.media.MediaPlayer;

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

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
