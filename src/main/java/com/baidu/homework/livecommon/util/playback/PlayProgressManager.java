package com.baidu.homework.livecommon.util.playback;

import android.content.Context;
import android.content.SharedPreferences;

import app.config2.LiveCommonHelper;

/**
 * Where each recorded lesson was left off, per lesson, room and play type (kept in
 * SharedPreferences), and whether the server allows watching it (the status and its toast).
 */
public class PlayProgressManager {
    private static final String PREFS = "com.baidu.homework.LivePreference.PlayProgress";

    private static SharedPreferences prefs() {
        return LiveCommonHelper.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(long lessonId, String liveRoomId, int playType) {
        return "pos_" + lessonId + "_" + (liveRoomId == null ? "" : liveRoomId) + "_" + playType;
    }

    /** Saves the position (ms) reached in the lesson's video of length duration (ms). */
    public static void savePlayProgress(String name, long curPos, long duration, long lessonId, String liveRoomId, int playType) {
        prefs().edit()
                .putLong(key(lessonId, liveRoomId, playType), Math.max(0, curPos))
                .putString("room_" + lessonId + "_" + playType, liveRoomId == null ? "" : liveRoomId)
                .putString("name_" + lessonId, name == null ? "" : name)
                .putLong("dur_" + lessonId + "_" + playType, duration)
                .apply();
    }

    /** The saved position in ms; 0 when there is none. */
    public static long getPlayCurPos(long lessonId, String liveRoomId, int playType) {
        return prefs().getLong(key(lessonId, liveRoomId, playType), 0);
    }

    /** Back to the start (a finished video). */
    public static void resetPlayProgress(long lessonId, String liveRoomId, int playType) {
        prefs().edit().putLong(key(lessonId, liveRoomId, playType), 0).apply();
    }

    /** Forgets every saved position of the lesson for the play type. */
    public static void delPlayProgress(long lessonId, int playType) {
        SharedPreferences sp = prefs();
        SharedPreferences.Editor editor = sp.edit();
        String prefix = "pos_" + lessonId + "_";
        String suffix = "_" + playType;
        for (String k : sp.getAll().keySet()) {
            if (k.startsWith(prefix) && k.endsWith(suffix)) {
                editor.remove(k);
            }
        }
        editor.remove("room_" + lessonId + "_" + playType).apply();
    }

    /** The room last played for the video; fallback when none was saved. */
    public static String queryVideoPlayRecord(long videoId, String fallback, int playType) {
        return prefs().getString("room_" + videoId + "_" + playType, fallback);
    }

    /** Stores the server's answer on whether the lesson may be watched, and the toast if not. */
    public static void savePlayStatus(long lessonId, boolean notCanWatch, String toast, int playType) {
        prefs().edit()
                .putBoolean("nowatch_" + lessonId + "_" + playType, notCanWatch)
                .putString("toast_" + lessonId + "_" + playType, toast == null ? "" : toast)
                .apply();
    }

    /** True when the last answer said the lesson may not be watched. */
    public static boolean getPlaybackStatus(long lessonId, int playType) {
        return prefs().getBoolean("nowatch_" + lessonId + "_" + playType, false);
    }

    public static String getPlaybackToast(long lessonId, int playType) {
        return prefs().getString("toast_" + lessonId + "_" + playType, "");
    }
}
