package com.baidu.homework.activity.user.newpassport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * The login landing page: the login goes on to the code page only with the agreement ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSplashNewActivityTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginGoesOnToTheCodePageOnlyWithTheAgreementTicked() {
        LoginSplashNewActivity page = Robolectric.buildActivity(LoginSplashNewActivity.class,
                LoginSplashNewActivity.createIntent(RuntimeEnvironment.getApplication(), false, true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(page).getNextStartedActivity() != null) {
            // what the page started while opening
        }

        page.findViewById(R.id.zyb_login_login_btn).performClick();
        assertEquals("同意下方协议才可继续登录哦~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        ((CheckBox) page.findViewById(R.id.zyb_login_agreement_check)).setChecked(true);
        page.findViewById(R.id.zyb_login_login_btn).performClick();
        Intent code = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginVerifyCodeNewActivity.class.getName(), code.getComponent().getClassName());
        assertTrue(code.getBooleanExtra("TO_INDEX", false));
    }
}
