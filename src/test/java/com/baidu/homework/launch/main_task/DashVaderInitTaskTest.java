package com.baidu.homework.launch.main_task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.CdnBackHostConfigurator;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.livecommon.config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.talmelia.DashVaderHelper;
import config.ConfigKeys;
import server.ApiServer;

/**
 * The start's DashVader task: only with its switch on is the core prepared and handed the CDN fallback rules that
 * are kept at the CDN configurator's rules path.
 */
@RunWith(RobolectricTestRunner.class)
public class DashVaderInitTaskTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        ConfigManager.saveItem(ConfigKeys.room_entry_guard_switch_v1, new AppSwitchItem());
        DashVaderHelper.setDashSwitch(false);
        server.stop();
    }

    private static void runTaskAndIdle() throws InterruptedException {
        new DashVaderInitTask().run();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void withItsSwitchOnTheCoreGetsTheKeptCdnRules() throws Exception {
        File rules = new File(CdnBackHostConfigurator.INSTANCE.getRulesFilePath());
        rules.getParentFile().mkdirs();
        Files.write(rules.toPath(), "{\"rules\":{\"cdn.example\":[\"cdn-back.example\"]}}".getBytes(StandardCharsets.UTF_8));

        runTaskAndIdle();
        assertFalse("the switch is off until the server turns it on", cdnRulesLogged());

        AppSwitchItem on = new AppSwitchItem();
        on.match = 1;
        ConfigManager.saveItem(ConfigKeys.room_entry_guard_switch_v1, on);
        runTaskAndIdle();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("rust_core prepared: ")));
        assertTrue(cdnRulesLogged());
    }

    /** Whether the core's log told of the kept rules. */
    private static boolean cdnRulesLogged() {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("cdn rules: {\"cdn.example\":[\"cdn-back.example\"]}"));
    }
}
