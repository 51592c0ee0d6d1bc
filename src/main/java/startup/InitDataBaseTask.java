/*
 * Startup task that opens the local database file airclass.db through DatabaseManager, registering
 * the five model classes stored in it, and logs the start and end of the run.
 */
package startup;

import android.util.Log;

import com.baidu.android.db.core.DatabaseManager;
import com.baidu.android.db.model.SystemDownloadTaskModel;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.db.model.VideoCacheModel;
import com.db.model.PlayRecordModel;
import com.db.model.PlaybackMainTeacherModel;
import com.db.model.PlaybackScheduleModel;
import com.homework.launchmanager.task.LaunchTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class InitDataBaseTask extends LaunchTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public InitDataBaseTask() {
        super("InitDataBaseTask");
    }

    @Override
    public void run() {
        // A loaded patch can take over run and skip the default database setup entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11740, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.v("DispatcherLog", "InitDataBaseTask run start");
        initDatabase();
        Log.v("DispatcherLog", "InitDataBaseTask run end");
    }

    /**
     * A model class missing from this list is not passed to DatabaseManager.init, so any new
     * stored model must be added here.
     */
    public void initDatabase() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11741, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            ArrayList arrayList = new ArrayList();
            arrayList.add(PlayRecordModel.class);
            arrayList.add(SystemDownloadTaskModel.class);
            arrayList.add(PlaybackScheduleModel.class);
            arrayList.add(VideoCacheModel.class);
            arrayList.add(PlaybackMainTeacherModel.class);
            DatabaseManager.init(BaseApplication.getApplication(), arrayList, "airclass.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
