package core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user-behaviour recorder's database: one table, "ubainfo", with a row per recorded
 * behaviour. It opens once the recorder is initialised with the app's context.
 */
public final class UbaDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "ubainfo";
    private static volatile UbaDatabase instance;

    private final Dao dao = new Dao();

    private UbaDatabase(Context context) {
        super(context, "uba.db", null, 1);
    }

    public static void init(Context context) {
        if (instance == null && context != null) {
            synchronized (UbaDatabase.class) {
                if (instance == null) {
                    instance = new UbaDatabase(context.getApplicationContext());
                }
            }
        }
    }

    /** The database, or null before {@link #init}. */
    public static UbaDatabase getInstance() {
        return instance;
    }

    public Dao getDao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type INTEGER, value TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Reads and writes the recorder's rows. */
    public final class Dao {
        /** A cursor over one row, one column: the number of rows in the table. */
        public Cursor countRows(String table) {
            return getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
        }

        public long insert(String name, int type, String value) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("type", type);
            values.put("value", value);
            values.put("time", System.currentTimeMillis());
            return getWritableDatabase().insert(TABLE, null, values);
        }
    }
}
