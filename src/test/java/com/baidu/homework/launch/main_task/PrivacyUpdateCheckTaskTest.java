package com.baidu.homework.launch.main_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.PrivacyCheckUtils;
import com.baidu.homework.livecommon.lifecycle.ForegroundUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;

/** The launch task that fetches the latest privacy policy version, and the update check that reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyUpdateCheckTaskTest {
    @Rule
    public final AppSetUp app = new AppSetUp();
    private final ApiServer server = app.server;

    @Test
    public void newerPolicyOnTheServerAsksForConsentUntilItIsRecorded() throws Exception {
        server.hold("/privacynotice", new JSONObject().put("privacyLatestVc", 7));

        new PrivacyUpdateCheckTask().run();
        SignIn.waitFor(() -> PrivacyCheckUtils.isPrivacyUpdateNeeded());

        assertTrue(PrivacyCheckUtils.isPrivacyUpdateNeeded());
        assertEquals("/privacynotice", server.requests().get(0).path);
        // Accepting the update stores its version; the same notice then asks for nothing.
        PrivacyCheckUtils.recordPrivacyVersion();
        assertFalse(PrivacyCheckUtils.isPrivacyUpdateNeeded());
    }

    @Test
    public void comingBackToTheForegroundChecksAgain() throws Exception {
        ForegroundUtil screens = new ForegroundUtil();
        Activity screen = Robolectric.buildActivity(Activity.class).get();
        // Screens that earlier tests left started would keep the app in the foreground.
        while (ForegroundUtil.isAppInForeground()) {
            screens.onActivityStopped(screen);
        }
        new PrivacyUpdateCheckTask().run();
        SignIn.waitFor(() -> server.requests().size() == 1);

        screens.onActivityStarted(screen);
        SignIn.waitFor(() -> server.requests().size() > 1);
        assertEquals("/privacynotice", server.requests().get(1).path);
        screens.onActivityStopped(screen);
    }
}
