package com.baidu.homework.activity.user.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.login.LoginUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * Changing the bound phone, from its route: the new number gets a code, and with the codes
 * entered the account's number becomes the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneActivityTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void stopServer() {
        FirstStart.restore();
        server.stop();
    }

    private ApiServer.Received asked(String path) {
        return server.requests().stream().filter(r -> r.path.equals(path)).findFirst().orElse(null);
    }

    @Test
    public void theNewNumberGetsACodeAndThenBecomesTheAccountsNumber() throws Exception {
        SignIn.as(server, new JSONObject().put("uid", 81).put("uname", "小刚").put("phone", "13800138000"));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/usercenter/setting/modifyphone").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        ModifyPhoneActivity page = Robolectric.buildActivity(ModifyPhoneActivity.class, started).setup().get();

        server.hold("/session/submit/phonetoken", new JSONObject());
        ((EditText) page.findViewById(2131361859)).setText("13900139000");
        page.findViewById(2131362441).performClick();
        SignIn.waitFor(() -> asked("/session/submit/phonetoken") != null);
        assertEquals("13900139000", asked("/session/submit/phonetoken").params.get("phone"));

        server.hold("/session/submit/phoneset", new JSONObject());
        ((EditText) page.findViewById(2131361862)).setText("2468");
        ((EditText) page.findViewById(2131366957)).setText("2468");
        page.findViewById(2131364881).performClick();
        SignIn.waitFor(() -> "13900139000".equals(LoginUtils.getInstance().getUser().phone));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("13900139000", asked("/session/submit/phoneset").params.get("phone"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(ShadowToast.showedToast("修改成功"));
    }
}
