package com.baidu.homework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.LiveCommonHelper;

/** The server environment that the host setting picks: online or a staging ship, and the URLs built on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerHostConfigTest {
    private String hostBefore;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApplication(app);
        LiveCommonHelper.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, true, true);
        hostBefore = ServerHostConfig.ServerEnv.CURRENT.host;
    }

    @After
    public void tearDown() {
        ServerHostConfig.setHost(hostBefore);
        LivePreferenceUtils.putString(LiveCommonPreference.KEY_SHIP_HOST_IDENTIFIER, "");
    }

    @Test
    public void onlineHostResolvesRelativeUrlsOnIt() {
        ServerHostConfig.setHost(ServerHostConfig.ServerEnv.ONLINE.host);
        assertTrue(ServerHostConfig.isOnline());
        assertFalse(ServerHostConfig.isStagingHost());
        assertEquals("", ServerHostConfig.getShipCode(ServerHostConfig.ServerEnv.ONLINE.host));
        assertEquals(ServerHostConfig.getHost() + "/course/list", ServerHostConfig.resolveUrl("/course/list"));
        assertEquals("https://other.example/a", ServerHostConfig.resolveUrl("https://other.example/a"));
    }

    @Test
    public void shipHostIsStagingAndTheModuleListFollowsItsTag() {
        String ship = ServerHostConfig.ServerEnv.MIX1_SHIP.host;
        ServerHostConfig.setHost(ship);
        assertFalse(ServerHostConfig.isOnline());
        assertTrue(ServerHostConfig.isStagingHost());
        assertEquals("jxship", ServerHostConfig.getShipCode(ship));
        // The host is kept in the preferences, where the next launch restores it from.
        assertEquals(ship, LivePreferenceUtils.getString(LiveCommonPreference.KEY_CONFIG_SET));

        LivePreferenceUtils.putString(LiveCommonPreference.KEY_SHIP_HOST_IDENTIFIER, "jxship");
        assertTrue(ServerHostConfig.getSanxiaModuleUrl(),
                ServerHostConfig.getSanxiaModuleUrl().contains("://sanxia-jxship-e.staging.example/sanxiav2/module/list?"));
    }
}
