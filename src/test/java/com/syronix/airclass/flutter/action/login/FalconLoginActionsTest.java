package com.syronix.airclass.flutter.action.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bridge.JsonActionHandler;
import server.ApiServer;
import com.baidu.homework.common.utils.TextUtil;

/** The Flutter login page's native actions, against the passport paths of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FalconLoginActionsTest {
    private final ApiServer server = new ApiServer();
    private Activity page;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        FirstStart.restore();
        server.stop();
    }

    private JSONObject run(JsonActionHandler action, JSONObject params) throws Exception {
        JSONObject[] reply = new JSONObject[1];
        action.handle(page, params, result -> reply[0] = result);
        SignIn.waitFor(() -> reply[0] != null);
        return reply[0];
    }

    private ApiServer.Received sent(String path) {
        return server.requests().stream().filter(r -> r.path.equals(path)).reduce((a, b) -> b).get();
    }

    @Test
    public void theCodeIsSentToThePhoneAndTheCodeLoginSavesTheSessionAndTheUser() throws Exception {
        assertEquals(400, run(new FalconRequestVerifyCodeAction(), new JSONObject().put("phoneNum", "")).getInt("code"));
        server.hold("/session/submit/tokenlogintoken", new JSONObject());
        assertEquals(200, run(new FalconRequestVerifyCodeAction(), new JSONObject().put("phoneNum", "13800138000")).getInt("code"));
        assertEquals("13800138000", sent("/session/submit/tokenlogintoken").params.get("phone"));

        server.hold("/session/submit/tokenlogin", new JSONObject().put("zybuss", "session-4101").put("isNewUser", 1));
        server.hold("/liveuserinfo", new JSONObject().put("uid", 4101).put("uname", "vc-user").put("phone", "138****8000"));
        JSONObject reply = run(new FalconLoginWithVcAction(), new JSONObject().put("phoneNum", "13800138000").put("codeText", "2468"));
        assertEquals(200, reply.getInt("code"));
        assertEquals("2468", sent("/session/submit/tokenlogin").params.get("token"));
        JSONObject data = reply.getJSONObject("data");
        assertEquals("session-4101", data.getString("ZYBuss"));
        assertEquals(1, data.getInt("isNewUser"));
        assertEquals("vc-user", ServiceProvider.get(UserService.class).getUser().uname);
    }

    @Test
    public void thePasswordGoesAsItsDoubleMd5AndAWrongOneIsReportedWithoutSigningIn() throws Exception {
        server.fail("/session/submit/login", 20008, "密码错误");
        JSONObject refused = run(new FalconLoginWithPwdAction(), new JSONObject().put("phoneNum", "13800138000").put("password", "secret1"));
        assertEquals(20008, refused.getInt("code"));
        assertEquals("账号或密码错误", refused.getString("msg"));
        assertEquals(TextUtil.md5(TextUtil.md5("secret1")), sent("/session/submit/login").params.get("password"));
        assertFalse(ServiceProvider.get(UserService.class).isLogin());

        server.hold("/session/submit/login", new JSONObject().put("result", "session-4102"));
        server.hold("/liveuserinfo", new JSONObject().put("uid", 4102).put("uname", "pwd-user"));
        assertEquals(200, run(new FalconLoginWithPwdAction(), new JSONObject().put("phoneNum", "13800138000").put("password", "secret1")).getInt("code"));
        assertEquals("pwd-user", ServiceProvider.get(UserService.class).getUser().uname);
    }

    @Test
    public void anUnregisteredPhoneIsSentToTheCodeLoginAndAResetPasswordSignsInWithTheNewOne() throws Exception {
        server.hold("/session/submit/checkphonestatus", new JSONObject().put("loginType", 1));
        JSONObject unregistered = run(new FalconCheckSignUpReqVcAction(), new JSONObject().put("phoneNum", "13800138000"));
        assertEquals(400, unregistered.getInt("code"));
        assertEquals("手机号未注册，请验证码登录", unregistered.getString("msg"));
        assertFalse(server.requests().stream().anyMatch(r -> r.path.equals("/session/submit/passwordtoken")));

        server.hold("/session/submit/checkphonestatus", new JSONObject().put("loginType", 2));
        server.hold("/session/submit/passwordtoken", new JSONObject());
        assertEquals(200, run(new FalconCheckSignUpReqVcAction(), new JSONObject().put("phoneNum", "13800138000")).getInt("code"));

        server.hold("/session/submit/passwordset", new JSONObject());
        server.hold("/session/submit/login", new JSONObject().put("result", "session-4103"));
        server.hold("/liveuserinfo", new JSONObject().put("uid", 4103).put("uname", "reset-user"));
        JSONObject reset = run(new FalconResetPwdAction(), new JSONObject().put("phoneNum", "13800138000")
                .put("codeText", "1357").put("password", "newpass9"));
        assertEquals(200, reset.getInt("code"));
        assertEquals("session-4103", reset.getJSONObject("data").getString("ZYBuss"));
        String md5 = TextUtil.md5(TextUtil.md5("newpass9"));
        assertEquals(md5, sent("/session/submit/passwordset").params.get("password"));
        assertEquals("1357", sent("/session/submit/passwordset").params.get("token"));
        assertEquals(md5, sent("/session/submit/login").params.get("password"));
        assertEquals("reset-user", ServiceProvider.get(UserService.class).getUser().uname);
    }
}
