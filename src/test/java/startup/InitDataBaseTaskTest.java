package startup;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** The launch task that opens the lesson database with the tables of the offline lessons. */
@RunWith(RobolectricTestRunner.class)
public class InitDataBaseTaskTest {

    @Test
    public void fullStartOpensAirclassDbWithTheLessonTables() {
        Application app = RuntimeEnvironment.getApplication();
        // What InitActivity runs once the privacy dialogs are agreed to; the launch tasks run in it.
        BaseApplication.getBaseApplication().onCreateInit();
        File db = app.getDatabasePath("airclass.db");
        assertTrue(db.exists());
        Set<String> tables = new HashSet<>();
        SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        } finally {
            database.close();
        }
        assertTrue(tables.toString(), tables.contains("PlayRecordModel"));
        assertTrue(tables.toString(), tables.contains("VideoCacheModel"));
        assertTrue(tables.toString(), tables.contains("PlaybackMainTeacherModel"));
    }
}
