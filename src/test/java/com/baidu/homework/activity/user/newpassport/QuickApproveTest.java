package com.baidu.homework.activity.user.newpassport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The one-tap carrier login from its route: without a masked number from the carrier (no SIM the
 * carrier SDK can read), it hands over to the login landing page and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickApproveTest {
    @Test
    public void withoutACarrierNumberItGoesOnToTheLoginLandingPage() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/usercenter/passport/quicklogin").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        QuickApproveNewActivity page = Robolectric.buildActivity(QuickApproveNewActivity.class, started).setup().get();
        SignIn.waitFor(page::isFinishing);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginSplashNewActivity.class.getName(), next.getComponent().getClassName());
    }
}
