package com.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.db.model.PlaybackScheduleModel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The replay lessons kept for offline playback, in the app's database (airclass.db, table
 * PlaybackScheduleModel). Conditions are written with "?" and their values passed apart.
 */
public final class PlaybackScheduleTable {
    static final String DB_NAME = "airclass.db";
    static final String TABLE = "PlaybackScheduleModel";
    private static final String[] TEXT_COLUMNS = {"videoId", "videoName", "courseName", "courseTag", "courseDateTitle",
            "subTitle", "expDate", "isRhLesson", "jmpUrlForCourseIndex", "jmpUrlForPlayback", "preJson", "enterJson",
            "teacherInfo", "teacherName1", "teacherName2", "teacherName3", "teacherAvatar1", "teacherAvatar2",
            "teacherAvatar3", "videoPartList"};
    private static final String[] NUMBER_COLUMNS = {"userid", "courseId", "courseType", "lessonIndex", "downloadVideoByte",
            "expDateState"};
    private static volatile Helper helper;

    private PlaybackScheduleTable() {
    }

    public static boolean insert(PlaybackScheduleModel model) {
        return db().insert(TABLE, null, values(model, null)) != -1;
    }

    /**
     * Writes the named columns of the model (all when columns is null) into the matching rows.
     */
    public static boolean update(PlaybackScheduleModel model, String[] columns, String where, Object... args) {
        return db().update(TABLE, values(model, columns), where, strings(args)) > 0;
    }

    public static int delete(String where, Object... args) {
        return db().delete(TABLE, where, strings(args));
    }

    public static int delete(List<String> videoIds, long userId) {
        int deleted = 0;
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (String videoId : videoIds) {
                deleted += db.delete(TABLE, "videoId = ? and userid = ?", new String[]{videoId, String.valueOf(userId)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return deleted;
    }

    public static List<PlaybackScheduleModel> query(String where, Object... args) {
        List<PlaybackScheduleModel> result = new ArrayList<>();
        try (Cursor cursor = db().query(TABLE, null, where, strings(args), null, null, "_id")) {
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
        }
        return result;
    }

    private static String[] strings(Object[] args) {
        if (args == null) {
            return null;
        }
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        return values;
    }

    private static ContentValues values(PlaybackScheduleModel m, String[] columns) {
        ContentValues all = new ContentValues();
        all.put("userid", m.userid);
        all.put("videoId", m.videoId);
        all.put("videoName", m.videoName);
        all.put("courseId", m.courseId);
        all.put("courseName", m.courseName);
        all.put("courseTag", m.courseTag);
        all.put("courseType", m.courseType);
        all.put("courseDateTitle", m.courseDateTitle);
        all.put("subTitle", m.subTitle);
        all.put("lessonIndex", m.lessonIndex);
        all.put("downloadVideoByte", m.downloadVideoByte);
        all.put("expDate", m.expDate);
        all.put("expDateState", m.expDateState);
        all.put("isRhLesson", m.isRhLesson);
        all.put("jmpUrlForCourseIndex", m.jmpUrlForCourseIndex);
        all.put("jmpUrlForPlayback", m.jmpUrlForPlayback);
        all.put("preJson", m.preJson);
        all.put("enterJson", m.enterJson);
        all.put("teacherInfo", m.teacherInfo);
        all.put("teacherName1", m.teacherName1);
        all.put("teacherName2", m.teacherName2);
        all.put("teacherName3", m.teacherName3);
        all.put("teacherAvatar1", m.teacherAvatar1);
        all.put("teacherAvatar2", m.teacherAvatar2);
        all.put("teacherAvatar3", m.teacherAvatar3);
        all.put("videoPartList", new JSONArray(m.videoPartList == null ? new ArrayList<String>() : m.videoPartList).toString());
        if (columns == null) {
            return all;
        }
        ContentValues some = new ContentValues();
        for (String column : columns) {
            if (all.containsKey(column)) {
                some.put(column, all.getAsString(column));
            }
        }
        return some;
    }

    private static PlaybackScheduleModel read(Cursor c) {
        PlaybackScheduleModel m = new PlaybackScheduleModel();
        m.userid = c.getLong(c.getColumnIndexOrThrow("userid"));
        m.videoId = c.getString(c.getColumnIndexOrThrow("videoId"));
        m.videoName = c.getString(c.getColumnIndexOrThrow("videoName"));
        m.courseId = c.getLong(c.getColumnIndexOrThrow("courseId"));
        m.courseName = c.getString(c.getColumnIndexOrThrow("courseName"));
        m.courseTag = c.getString(c.getColumnIndexOrThrow("courseTag"));
        m.courseType = c.getInt(c.getColumnIndexOrThrow("courseType"));
        m.courseDateTitle = c.getString(c.getColumnIndexOrThrow("courseDateTitle"));
        m.subTitle = c.getString(c.getColumnIndexOrThrow("subTitle"));
        m.lessonIndex = c.getInt(c.getColumnIndexOrThrow("lessonIndex"));
        m.downloadVideoByte = c.getLong(c.getColumnIndexOrThrow("downloadVideoByte"));
        m.expDate = c.getString(c.getColumnIndexOrThrow("expDate"));
        m.expDateState = c.getInt(c.getColumnIndexOrThrow("expDateState"));
        m.isRhLesson = c.getString(c.getColumnIndexOrThrow("isRhLesson"));
        m.jmpUrlForCourseIndex = c.getString(c.getColumnIndexOrThrow("jmpUrlForCourseIndex"));
        m.jmpUrlForPlayback = c.getString(c.getColumnIndexOrThrow("jmpUrlForPlayback"));
        m.preJson = c.getString(c.getColumnIndexOrThrow("preJson"));
        m.enterJson = c.getString(c.getColumnIndexOrThrow("enterJson"));
        m.teacherInfo = c.getString(c.getColumnIndexOrThrow("teacherInfo"));
        m.teacherName1 = c.getString(c.getColumnIndexOrThrow("teacherName1"));
        m.teacherName2 = c.getString(c.getColumnIndexOrThrow("teacherName2"));
        m.teacherName3 = c.getString(c.getColumnIndexOrThrow("teacherName3"));
        m.teacherAvatar1 = c.getString(c.getColumnIndexOrThrow("teacherAvatar1"));
        m.teacherAvatar2 = c.getString(c.getColumnIndexOrThrow("teacherAvatar2"));
        m.teacherAvatar3 = c.getString(c.getColumnIndexOrThrow("teacherAvatar3"));
        m.videoPartList = new ArrayList<>();
        try {
            JSONArray parts = new JSONArray(c.getString(c.getColumnIndexOrThrow("videoPartList")));
            for (int i = 0; i < parts.length(); i++) {
                m.videoPartList.add(parts.getString(i));
            }
        } catch (Exception ignored) {
        }
        return m;
    }

    private static SQLiteDatabase db() {
        if (helper == null) {
            synchronized (PlaybackScheduleTable.class) {
                if (helper == null) {
                    Context context;
                    try {
                        context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                    } catch (Exception e) {
                        throw new IllegalStateException("no application to open " + DB_NAME, e);
                    }
                    helper = new Helper(context);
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
            for (String column : TEXT_COLUMNS) {
                sql.append(", ").append(column).append(" TEXT");
            }
            for (String column : NUMBER_COLUMNS) {
                sql.append(", ").append(column).append(" INTEGER");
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
