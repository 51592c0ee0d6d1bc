package com.baidu.homework.activity.user.newpassport.findpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.FirstStart;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.user.newpassport.LoginVerifyCodeNewActivity;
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
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import server.ApiServer;

/**
 * Setting a password after the SMS code, on the screen that its route opens: the new password is
 * set with the code, the user is signed in with it and goes on to the home screen, and the login
 * pages still open close.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPasswordTest {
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

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private ApiServer.Received asked(String path) {
        return server.requests().stream().filter(r -> r.path.equals(path)).findFirst().orElse(null);
    }

    @Test
    public void afterTheCodeANewPasswordIsSetThenTheUserIsSignedInAndSentHome() throws Exception {
        // The login page that the user came from.
        Activity launcher = Robolectric.buildActivity(LoginVerifyCodeNewActivity.class,
                LoginVerifyCodeNewActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ARouter.getInstance().build("/usercenter/passport/setpassword")
                .withString("INPUT_PHONE_NUMBER", "13900139000").withString("INPUT_VERIFY_CODE", "5678").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        SettingPasswordNewActivity page = Robolectric.buildActivity(SettingPasswordNewActivity.class, started).setup().get();
        View submit = page.findViewById(R.id.submit_button);
        ((EditText) page.findViewById(R.id.password_edit)).setText("abc12");
        assertFalse(submit.isEnabled());

        server.hold("/session/submit/passwordset", new JSONObject());
        server.hold("/session/submit/login", new JSONObject().put("result", "session-78"));
        server.hold("/liveuserinfo", new JSONObject().put("uid", 78).put("uname", "小红"));
        ((EditText) page.findViewById(R.id.password_edit)).setText("abc123");
        submit.performClick();
        SignIn.waitFor(page::isFinishing);

        ApiServer.Received set = asked("/session/submit/passwordset");
        assertEquals("13900139000", set.params.get("phone"));
        assertEquals("5678", set.params.get("token"));
        assertEquals(md5(md5("abc123")), set.params.get("password").toLowerCase());
        assertEquals(md5(md5("abc123")), asked("/session/submit/login").params.get("password").toLowerCase());
        assertTrue(LoginUtils.getInstance().isLogin());
        assertEquals(78L, LoginUtils.getInstance().getUser().uid);
        assertNotNull(shadowOf(page).getNextStartedActivity());
        // The login pages still open close with OK once the login is done.
        assertTrue(launcher.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(launcher).getResultCode());
    }
}
