package com.baidu.homework.base;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.FirstStart;
import com.baidu.homework.activity.init.PrivacyActivity;
import com.syronix.rlog.logger.DownloadTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The lifecycle tracker that the launch's base-config task registers: a resumed screen becomes the
 * top activity, and 3 s later its memory and disk use are reported under its name.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    @After
    public void tearDown() {
        FirstStart.restore();
    }

    @Test
    public void resumedScreenIsTopAndItsResourcesAreReported() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        // Each screen reports once, and the logger writes its events out twenty at a time: screens are opened until
        // their reports are written.
        File log = DownloadTask.getLogFile();
        for (int i = 0; !read(log).contains("AppPerf_DiskUsage"); i++) {
            assertTrue("nothing written after " + i + " screens", i < 40);
            PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, PrivacyActivity.createIntent(
                    RuntimeEnvironment.getApplication(), "https://policy.example/p", "隐私政策")).setup().get();
            assertSame(page, BaseApplication.getTopActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            Thread.sleep(20);
        }
        String events = read(log);
        assertTrue(events, events.contains("AppPerf_MemoryUsage") && events.contains(PrivacyActivity.class.getName()));
    }

    private static String read(File log) throws Exception {
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }
}
