package com.baidu.homework.activity.user.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.utils.TextUtil;

import org.json.JSONObject;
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
 * Setting a password: two entries that differ are refused on the spot; matching ones go to the
 * server double-hashed and the screen hands the new password back.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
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
    public void matchingPasswordsAreSentHashedAndHandedBack() throws Exception {
        server.hold("/session/submit/passwordset", new JSONObject());
        ModifyPasswordActivity page = Robolectric.buildActivity(ModifyPasswordActivity.class,
                ModifyPasswordActivity.createSetIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) page.findViewById(2131361859)).setText("13800138000");
        ((EditText) page.findViewById(2131361862)).setText("1234");
        ((EditText) page.findViewById(2131363043)).setText("abc123456");
        ((EditText) page.findViewById(2131363045)).setText("abc123457");

        page.findViewById(2131364881).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亲，两次密码填的不一致哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(2131363045)).setText("abc123456");
        page.findViewById(2131364881).performClick();
        SignIn.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("abc123456", shadowOf(page).getResultIntent().getStringExtra("OUTPUT_PASSWORD"));
        ApiServer.Received sent = server.requests().stream()
                .filter(r -> r.path.equals("/session/submit/passwordset")).findFirst().get();
        assertEquals("13800138000", sent.params.get("phone"));
        assertEquals(TextUtil.md5(TextUtil.md5("abc123456")), sent.params.get("password"));
    }
}
