package com.baidu.homework.activity.user.newpassport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.module.ModuleManager;
import com.dradenor.approve.VerifyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-tap login facade finds the carrier helper through the app's module registry and hands
 * set-up, pre-login and login on to it; the carrier's answers come back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickLoginManagerTest {

    @Test
    public void setUpPreLoginAndLoginReachTheRegisteredHelper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApplication(app);
        ModuleManager.getInstance().initWithConfig(app, "modules.json");

        List<Integer> initCodes = new ArrayList<>();
        QuickLoginManager.quickInit(app, "app-id", (code, msg) -> initCodes.add(code));
        List<VerifyResult> results = new ArrayList<>();
        QuickLoginManager.preLogin(app, results::add);
        QuickLoginManager.loginAuth(app, results::add, "");

        assertEquals(1, initCodes.size());
        assertEquals(-1, (int) initCodes.get(0));
        assertEquals(2, results.size());
        assertEquals(-1, results.get(1).getCode());
        assertFalse(QuickLoginManager.isQuickLoginAvailable(app));
    }
}
