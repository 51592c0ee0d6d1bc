package com.baidu.homework.launch.main_task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.livecommon.config.ConfigManager;
import com.syronix.arc.gate.Arc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.mercury.MercuryKey;
import app.mercury.MercuryUtil;
import config.ConfigKeys;
import server.ApiServer;

/**
 * The start's Arc task installs the log uploader, and once the main thread is idle sends the log zips still waiting
 * on disk when the zip-scan switch and its remote config are on; the background-upload switch follows its item.
 */
@RunWith(RobolectricTestRunner.class)
public class ArcInitTaskTest {
    private final ApiServer server = new ApiServer();
    private final List<File> left = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        ConfigManager.saveItem(ConfigKeys.zbkArcZipSwitchAndroid, new AppSwitchItem());
        ConfigManager.saveItem(ConfigKeys.arcBackgroudUpload, new AppSwitchItem());
        MercuryUtil.saveConfig(MercuryKey.zbkArcZipSwitchAndroid, null);
        Arc.setBackgroudUpload(false);
        left.forEach(File::delete);
        server.stop();
    }

    private static AppSwitchItem on() {
        AppSwitchItem item = new AppSwitchItem();
        item.match = 1;
        return item;
    }

    /** Whether the uploader has taken the zip: its start event names the file. */
    private static boolean uploadStarted(File zip) {
        return ShadowLog.getLogsForTag("NLogStatistics").stream().anyMatch(e -> e.msg.contains(":arc_upload ")
                && e.msg.contains("upload_filename=" + zip.getAbsolutePath()));
    }

    /** A log zip left in the archive's folder, as one that an earlier upload did not take. */
    private File zipLeftOnDisk(String name) throws Exception {
        Arc.writeLogWithType("hall", 1, "ArcInitTaskTest", name, "", "", "");
        File packed = Arc.logWannaToCloudWithType("hall");
        assertNotNull(packed);
        File waiting = new File(packed.getParentFile(), "hall_" + name + ".zip");
        Files.copy(packed.toPath(), waiting.toPath(), StandardCopyOption.REPLACE_EXISTING);
        left.add(packed);
        left.add(waiting);
        return waiting;
    }

    private static void runTaskAndIdle() throws InterruptedException {
        new ArcInitTask().run();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void waitingZipsAreSentWhenTheScanIsSwitchedOn_andBackgroundUploadFollowsItsSwitch() throws Exception {
        File kept = zipLeftOnDisk("scanoff");
        runTaskAndIdle();
        assertFalse("the scan is off without its switch", uploadStarted(kept));
        assertFalse(Arc.isBackgroudUpload());

        ConfigManager.saveItem(ConfigKeys.zbkArcZipSwitchAndroid, on());
        ConfigManager.saveItem(ConfigKeys.arcBackgroudUpload, on());
        MercuryUtil.saveConfig(MercuryKey.zbkArcZipSwitchAndroid, "{\"total_match\":1}");
        File waiting = zipLeftOnDisk("scanon");
        runTaskAndIdle();
        assertTrue(uploadStarted(waiting));
        assertTrue(Arc.isBackgroudUpload());
    }
}
