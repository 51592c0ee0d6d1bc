package com.baidu.homework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baidu.homework.activity.user.newpassport.LoginVerifyCodeNewActivity;
import com.baidu.homework.common.login.LoginUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Test helper: signs a user in as a person would, on the app's SMS-code login screen, with the
 * server stand-in holding the passport's and the user info's answers.
 */
public final class SignIn {
    private SignIn() {
    }

    /** Runs the main looper until done holds (asked once a round), failing after about ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("still waiting after " + i + " rounds", i < 500);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Signs in the user that user describes (uid, uname, gradeId, ...); the server's /liveuserinfo answers it. */
    public static void as(ApiServer server, JSONObject user) throws Exception {
        server.hold("/session/submit/tokenlogintoken", new JSONObject());
        server.hold("/session/submit/tokenlogin", new JSONObject().put("zybuss", "session-" + user.optLong("uid")));
        server.hold("/liveuserinfo", user);
        LoginVerifyCodeNewActivity login = Robolectric.buildActivity(LoginVerifyCodeNewActivity.class,
                LoginVerifyCodeNewActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) login.findViewById(R.id.edtxt_number)).setText("13800138000");
        ((CheckBox) login.findViewById(R.id.agreement_checkbox)).setChecked(true);
        // Sends the code, or only shows its field while the code sent a minute ago still holds.
        login.findViewById(R.id.send_code_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.edtxt_code)).setText("1234");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> LoginUtils.getInstance().isLogin() && LoginUtils.getInstance().getUser() != null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops the screens that the sign-in opened
        }
    }
}
