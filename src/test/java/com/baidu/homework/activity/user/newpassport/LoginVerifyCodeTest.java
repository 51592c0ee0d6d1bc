package com.baidu.homework.activity.user.newpassport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.user.passport.UserSessionManager;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * The SMS-code login that its route opens: with the agreement ticked the code is sent and the
 * button counts down; the passport then answers "not signed in", so the user stays on the screen
 * and is not signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginVerifyCodeTest {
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

    private boolean asked(String path) {
        return server.requests().stream().anyMatch(r -> r.path.equals(path));
    }

    @Test
    public void codeIsSentWithACountdownAndTheLoginIsRefused() throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/usercenter/passport/verifycodelogin").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        LoginVerifyCodeNewActivity activity = Robolectric.buildActivity(LoginVerifyCodeNewActivity.class, started)
                .setup().get();

        server.hold("/session/submit/tokenlogintoken", new JSONObject());
        ((EditText) activity.findViewById(R.id.edtxt_number)).setText("13800138000");
        ((CheckBox) activity.findViewById(R.id.agreement_checkbox)).setChecked(true);
        TextView send = activity.findViewById(R.id.send_code_btn);
        send.performClick();
        SignIn.waitFor(() -> !send.isEnabled() && asked("/session/submit/tokenlogintoken"));
        assertEquals("13800138000", server.requests().stream()
                .filter(r -> r.path.equals("/session/submit/tokenlogintoken")).findFirst().get()
                .params.values().stream().filter(v -> v.equals("13800138000")).findFirst().orElse(null));
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString(), send.getText().toString().contains("秒后重新获取"));

        ((EditText) activity.findViewById(R.id.edtxt_code)).setText("1234");
        activity.findViewById(R.id.login_button).performClick();
        SignIn.waitFor(() -> asked("/session/submit/tokenlogin"));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void reopenedWithoutANumberItSendsTheCodeForANewNumber() throws Exception {
        server.hold("/session/submit/tokenlogintoken", new JSONObject());
        LoginVerifyCodeNewActivity first = Robolectric.buildActivity(LoginVerifyCodeNewActivity.class,
                LoginVerifyCodeNewActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        EditText firstNumber = first.findViewById(R.id.edtxt_number);
        firstNumber.setText("13800138000");
        ((CheckBox) first.findViewById(R.id.agreement_checkbox)).setChecked(true);
        TextView firstSend = first.findViewById(R.id.send_code_btn);
        firstSend.performClick();
        SignIn.waitFor(() -> !firstSend.isEnabled());
        firstNumber.setText("");

        LoginVerifyCodeNewActivity again = Robolectric.buildActivity(LoginVerifyCodeNewActivity.class,
                LoginVerifyCodeNewActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        EditText number = again.findViewById(R.id.edtxt_number);
        number.setText("13900139000");
        ((CheckBox) again.findViewById(R.id.agreement_checkbox)).setChecked(true);
        TextView send = again.findViewById(R.id.send_code_btn);
        send.performClick();
        // Till the answer has come back (the countdown starts), so that it is not handed on after the test.
        SignIn.waitFor(() -> !send.isEnabled() && server.requests().stream().anyMatch(r -> r.path.equals("/session/submit/tokenlogintoken")
                && r.params.containsValue("13900139000")));
        number.setText("");
    }
}
