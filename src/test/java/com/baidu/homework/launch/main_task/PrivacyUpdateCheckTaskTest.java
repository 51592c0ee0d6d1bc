package com.baidu.homework.launch.main_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.PrivacyCheckUtils;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.Net;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.LiveCommonHelper;
import server.ApiServer;

/** The launch task that fetches the latest privacy policy version, and the update check that reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyUpdateCheckTaskTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApplication(app);
        LiveCommonHelper.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, true, true);
        ServerHostConfig.registerClient();
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        Net.init(app, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerPolicyOnTheServerAsksForConsentUntilItIsRecorded() throws Exception {
        server.hold("/privacynotice", new JSONObject().put("privacyLatestVc", 7));

        new PrivacyUpdateCheckTask().run();
        for (int i = 0; i < 500 && !PrivacyCheckUtils.isPrivacyUpdateNeeded(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(PrivacyCheckUtils.isPrivacyUpdateNeeded());
        assertEquals("/privacynotice", server.requests().get(0).path);
        // Accepting the update stores its version; the same notice then asks for nothing.
        PrivacyCheckUtils.recordPrivacyVersion();
        assertFalse(PrivacyCheckUtils.isPrivacyUpdateNeeded());
    }
}
