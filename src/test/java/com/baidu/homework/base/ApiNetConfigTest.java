package com.baidu.homework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.activity.init.IntroActivity;
import com.baidu.homework.activity.user.newpassport.LoginVerifyCodeNewActivity;
import com.baidu.homework.activity.user.passport.UserSessionManager;
import com.baidu.homework.common.login.LoginUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * The app's reactions to the server's session errors (ApiNetConfig): an ended session asks to
 * sign in again and renews the session in place; a request refused as not signed in signs out
 * and opens the login over the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiNetConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ApiServer server = new ApiServer();
    private IntroActivity screen;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2048).put("uname", "小明").put("gradeId", 3));
        screen = Robolectric.buildActivity(IntroActivity.class, IntroActivity.createIntent(app, false)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        FirstStart.restore();
    }

    @Test
    public void endedSessionIsRenewedFromTheDialog() throws Exception {
        server.fail("/liveuserinfo", 12, "登录已失效");
        server.hold("/session/submit/relogin", new JSONObject().put("result", "session-renewed"));
        LoginUtils.getInstance().updatePassLoginStatus(null, false);
        SignIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();

        ViewTree.withText(dialog.getWindow().getDecorView(), "重新登录").performClick();
        SignIn.waitFor(() -> "session-renewed".equals(UserSessionManager.getInstance().getZybduss2()));
        ApiServer.Received renewal = server.requests().stream()
                .filter(r -> r.path.equals("/session/submit/relogin")).findFirst().get();
        assertTrue(renewal.headers.get("Cookie"), renewal.headers.get("Cookie").contains("ZYBUSS=session-2048"));
        SignIn.waitFor(() -> !dialog.isShowing());
        assertFalse(screen.reloginDialogShowing);
    }

    @Test
    public void requestRefusedAsSignedOutSignsOutAndOpensTheLogin() throws Exception {
        server.fail("/liveuserinfo", 3, "用户未登录");
        LoginUtils.getInstance().updatePassLoginStatus(null, false);
        SignIn.waitFor(() -> !LoginUtils.getInstance().isLogin());

        assertEquals(LoginVerifyCodeNewActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
