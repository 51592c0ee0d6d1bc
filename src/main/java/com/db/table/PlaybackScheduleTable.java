package com.db.table;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.homework.db.table.ModelTable;
import com.db.model.PlaybackScheduleModel;

import java.util.List;

/**
 * The replay lessons kept for offline playback, in the app's database (table
 * PlaybackScheduleModel, see ModelTable).
 */
public final class PlaybackScheduleTable {
    private static final ModelTable<PlaybackScheduleModel> TABLE = new ModelTable<>(PlaybackScheduleModel.class);

    private PlaybackScheduleTable() {
    }

    public static boolean insert(PlaybackScheduleModel model) {
        return TABLE.insert(model);
    }

    /** Writes the named columns of the model (all when columns is null) into the matching rows. */
    public static boolean update(PlaybackScheduleModel model, String[] columns, String where, Object... args) {
        return TABLE.update(model, columns, where, args);
    }

    public static int delete(String where, Object... args) {
        return TABLE.delete(where, args);
    }

    public static int delete(List<String> videoIds, long userId) {
        int deleted = 0;
        SQLiteDatabase db = TABLE.db();
        db.beginTransaction();
        try {
            for (String videoId : videoIds) {
                deleted += TABLE.delete("videoId = ? and userid = ?", videoId, userId);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return deleted;
    }

    public static List<PlaybackScheduleModel> query(String where, Object... args) {
        return TABLE.query(where, args);
    }
}
