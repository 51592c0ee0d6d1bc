package com.baidu.homework.base;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.common.utils.ProcessUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syronix.rlog.logger.AppErrorEvent;
import com.syronix.rlog.logger.DownloadTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The crashes stored by the last run go out with the next start's SDK init: one younger than
 * 30 minutes as "ontime" and at once, taking the waiting events with it, an older one as
 * "overtime"; the store is then emptied.
 */
@RunWith(RobolectricTestRunner.class)
public class RlogHelperTest {

    @After
    public void tearDown() {
        FirstStart.restore();
    }

    @Test
    public void storedCrashesAreSentOnTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String process = ProcessUtils.getCurrentProcessName(app);
        File stored = new File(app.getFilesDir(), process + ".crash");
        Gson gson = new Gson();
        JsonObject old = gson.toJsonTree(new AppErrorEvent("crash_of_yesterday", 1)).getAsJsonObject();
        old.addProperty("time", System.currentTimeMillis() - 24 * 3600_000L);
        Files.write(stored.toPath(), (old + "\n" + gson.toJson(new AppErrorEvent("crash_just_now", 2)) + "\n")
                .getBytes(StandardCharsets.UTF_8));

        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.waitFor(() -> !stored.exists());
        String events = new String(Files.readAllBytes(DownloadTask.getLogFile().toPath()), StandardCharsets.UTF_8);
        assertTrue(events, events.matches("(?s).*\"crash_just_now\"[^\\n]*\"" + process + "-ontime\".*"));
        assertTrue(events, events.matches("(?s).*\"crash_of_yesterday\"[^\\n]*\"" + process + "-overtime\".*"));
    }
}
