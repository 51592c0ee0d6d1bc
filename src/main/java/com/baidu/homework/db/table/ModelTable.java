package com.baidu.homework.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.homework.base.AppInitializer;

import org.json.JSONArray;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A table of the app's database (airclass.db) named after the model class it keeps: a column per
 * field of the model, lists kept as JSON. Conditions are written with "?" and their values passed
 * apart.
 */
public final class ModelTable<T> {
    static final String DB_NAME = "airclass.db";
    private final Class<T> type;
    private final String table;
    private volatile Helper helper;

    public ModelTable(Class<T> type) {
        this.type = type;
        this.table = type.getSimpleName();
    }

    public boolean insert(T model) {
        return db().insert(table, null, values(model, null)) != -1;
    }

    /** Writes the named columns of the model (all when columns is null) into the matching rows. */
    public boolean update(T model, String[] columns, String where, Object... args) {
        return db().update(table, values(model, columns), where, strings(args)) > 0;
    }

    public int delete(String where, Object... args) {
        return db().delete(table, where, strings(args));
    }

    public List<T> query(String where, Object... args) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db().query(table, null, where, strings(args), null, null, "_id")) {
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
        }
        return result;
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

    private List<Field> columns() {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private ContentValues values(T model, String[] only) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns()) {
                if (only != null && !Arrays.asList(only).contains(field.getName())) {
                    continue;
                }
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof List) {
                    values.put(field.getName(), new JSONArray((List<?>) value).toString());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private T read(Cursor c) {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            for (Field field : columns()) {
                int index = c.getColumnIndex(field.getName());
                if (index < 0 || c.isNull(index)) {
                    continue;
                }
                Class<?> fieldType = field.getType();
                if (fieldType == int.class) {
                    field.setInt(model, c.getInt(index));
                } else if (fieldType == long.class) {
                    field.setLong(model, c.getLong(index));
                } else if (fieldType == float.class) {
                    field.setFloat(model, c.getFloat(index));
                } else if (fieldType == double.class) {
                    field.setDouble(model, c.getDouble(index));
                } else if (fieldType == boolean.class) {
                    field.setBoolean(model, c.getInt(index) != 0);
                } else if (List.class.isAssignableFrom(fieldType)) {
                    JSONArray array = new JSONArray(c.getString(index));
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                    field.set(model, list);
                } else if (fieldType == String.class) {
                    field.set(model, c.getString(index));
                }
            }
            return model;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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

    public SQLiteDatabase db() {
        if (helper == null) {
            synchronized (this) {
                if (helper == null) {
                    helper = new Helper(AppInitializer.getApplication());
                }
            }
        }
        return helper.getWritableDatabase();
    }

    private final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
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
