package com.baidu.homework.activity.user.newpassport.findpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.FirstStart;
import com.baidu.homework.R;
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

import server.ApiServer;

/**
 * The forgotten-password screen that its route opens: the SMS code it sends and a new password
 * set the password, and the user is then signed in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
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
    public void theSentCodeAndANewPasswordSetItAndSignTheUserIn() throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/usercenter/passport/findpassword").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        FindPasswordNewActivity page = Robolectric.buildActivity(FindPasswordNewActivity.class, started).setup().get();

        server.hold("/session/submit/passwordtoken", new JSONObject());
        server.hold("/session/submit/passwordset", new JSONObject());
        server.hold("/session/submit/login", new JSONObject().put("result", "session-77"));
        server.hold("/liveuserinfo", new JSONObject().put("uid", 77).put("uname", "小明"));
        ((EditText) page.findViewById(R.id.phone_edit)).setText("13800138000");
        ViewGroup pinCode = page.findViewById(R.id.pin_code_widget);
        // The code field, then its send button.
        ((TextView) pinCode.getChildAt(1)).performClick();
        SignIn.waitFor(() -> asked("/session/submit/passwordtoken") != null);
        ((EditText) pinCode.getChildAt(0)).setText("1234");
        ((EditText) ((ViewGroup) page.findViewById(R.id.password_widget)).getChildAt(0)).setText("abc12345");
        page.findViewById(R.id.commit_btn).performClick();
        SignIn.waitFor(() -> LoginUtils.getInstance().isLogin() && LoginUtils.getInstance().getUser() != null);

        assertEquals("1234", asked("/session/submit/passwordset").params.get("token"));
        assertEquals(77L, LoginUtils.getInstance().getUser().uid);
    }
}
