package com.baidu.homework.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.db.model.VideoCacheModel;

import org.json.JSONArray;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The cached replay videos, in the app's database (airclass.db, table VideoCacheModel): a column
 * per field of VideoCacheModel, lists kept as JSON. Conditions are written with "?" and their
 * values passed apart.
 */
public final class VideoCacheTable {
    static final String DB_NAME = "airclass.db";
    static final String TABLE = "VideoCacheModel";
    private static volatile Helper helper;

    private VideoCacheTable() {
    }

    public static boolean insert(VideoCacheModel model) {
        return db().insert(TABLE, null, values(model, null)) != -1;
    }

    /** Writes the named columns of the model (all when columns is null) into the matching rows. */
    public static boolean update(VideoCacheModel model, String[] columns, String where, Object... args) {
        return db().update(TABLE, values(model, columns), where, strings(args)) > 0;
    }

    public static int delete(String where, Object... args) {
        return db().delete(TABLE, where, strings(args));
    }

    public static List<VideoCacheModel> query(String where, Object... args) {
        List<VideoCacheModel> result = new ArrayList<>();
        try (Cursor cursor = db().query(TABLE, null, where, strings(args), null, null, "_id")) {
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
        }
        return result;
    }

    public static List<VideoCacheModel> queryAll() {
        return query(null);
    }

    private static String[] strings(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        return values;
    }

    private static List<Field> columns() {
        List<Field> fields = new ArrayList<>();
        for (Field field : VideoCacheModel.class.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static ContentValues values(VideoCacheModel model, String[] only) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns()) {
                if (only != null && !contains(only, field.getName())) {
                    continue;
                }
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof List) {
                    values.put(field.getName(), new JSONArray((List<?>) value).toString());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(field.getName(), value.toString());
                } else {
                    values.put(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (n.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static VideoCacheModel read(Cursor c) {
        VideoCacheModel model = new VideoCacheModel();
        try {
            for (Field field : columns()) {
                int index = c.getColumnIndex(field.getName());
                if (index < 0 || c.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class) {
                    field.setInt(model, c.getInt(index));
                } else if (type == long.class) {
                    field.setLong(model, c.getLong(index));
                } else if (type == float.class) {
                    field.setFloat(model, c.getFloat(index));
                } else if (type == double.class) {
                    field.setDouble(model, c.getDouble(index));
                } else if (type == boolean.class) {
                    field.setBoolean(model, c.getInt(index) != 0);
                } else if (List.class.isAssignableFrom(type)) {
                    JSONArray array = new JSONArray(c.getString(index));
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                    field.set(model, list);
                } else if (type == String.class) {
                    field.set(model, c.getString(index));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return model;
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static SQLiteDatabase db() {
        if (helper == null) {
            synchronized (VideoCacheTable.class) {
                if (helper == null) {
                    helper = new Helper(AppInitializer.getApplication());
                }
            }
        }
        return helper.getWritableDatabase();
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns()) {
                sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
