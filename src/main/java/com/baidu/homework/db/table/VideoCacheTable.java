package com.baidu.homework.db.table;

import com.baidu.homework.db.model.VideoCacheModel;

import java.util.List;

/** The cached replay videos, in the app's database (table VideoCacheModel, see ModelTable). */
public final class VideoCacheTable {
    private static final ModelTable<VideoCacheModel> TABLE = new ModelTable<>(VideoCacheModel.class);

    private VideoCacheTable() {
    }

    public static boolean insert(VideoCacheModel model) {
        return TABLE.insert(model);
    }

    /** Writes the named columns of the model (all when columns is null) into the matching rows. */
    public static boolean update(VideoCacheModel model, String[] columns, String where, Object... args) {
        return TABLE.update(model, columns, where, args);
    }

    public static int delete(String where, Object... args) {
        return TABLE.delete(where, args);
    }

    public static List<VideoCacheModel> query(String where, Object... args) {
        return TABLE.query(where, args);
    }

    public static List<VideoCacheModel> queryAll() {
        return TABLE.query(null);
    }
}
