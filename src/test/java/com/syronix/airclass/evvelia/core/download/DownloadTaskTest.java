package com.syronix.airclass.evvelia.core.download;

import static org.junit.Assert.assertTrue;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.AppInfoImpl;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTaskTest {

    @Test
    public void scanDeletesTimedFilesOnceExpiredAndKeepsTheRest() throws Exception {
        new AppInitializer(RuntimeEnvironment.getApplication(), new AppInfoImpl());
        File base = new File(DownloadPaths.getBaseDir());
        File room = new File(base, "room1");
        room.mkdirs();
        long today = DateUtils.getApproximateServerTimeMillis() / (1000L * 60 * 60 * 24);
        File expired = new File(room, "ppt" + "time_" + (today - 2));
        File fresh = new File(room, DownloadTask.addTimeSuffix("template"));
        File untimed = new File(room, "common.zip");
        File unreadable = new File(base, "oldtime_" + (today - 9) + ".zip");
        assertTrue(expired.mkdirs());
        assertTrue(new File(expired, "index.html").createNewFile());
        assertTrue(fresh.createNewFile());
        assertTrue(untimed.createNewFile());
        assertTrue(unreadable.createNewFile());

        DownloadTask.getInstance().startScan();
        SignIn.waitFor(() -> !expired.exists());

        assertTrue(fresh.exists());
        assertTrue(untimed.exists());
        assertTrue(unreadable.exists());
    }
}
