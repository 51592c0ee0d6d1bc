package com.baidu.homework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baidu.homework.activity.user.newpassport.LoginVerifyCodeNewActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.login.LoginUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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

    /** Runs the main looper until from starts a screen; returns that screen's intent. */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the server has had a request that passes test; returns the first such. */
    public static ApiServer.Received request(ApiServer server, Predicate<ApiServer.Received> test) throws InterruptedException {
        waitFor(() -> server.requests().stream().anyMatch(test));
        return server.requests().stream().filter(test).findFirst().get();
    }

    /** Starts the server and the app (as InitActivity does once the privacy dialogs are agreed to) and signs in student uid. */
    public static void startedAs(ApiServer server, long uid) throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        as(server, new JSONObject().put("uid", uid).put("uname", "student").put("gradeId", 3));
    }

    /** Has the server hold the passport's answers and the user info that sign user in. */
    public static void holdAnswers(ApiServer server, JSONObject user) throws Exception {
        server.hold("/session/submit/tokenlogintoken", new JSONObject());
        server.hold("/session/submit/tokenlogin", new JSONObject().put("zybuss", "session-" + user.optLong("uid")));
        server.hold("/liveuserinfo", user);
    }

    /** Signs in the user that user describes (uid, uname, gradeId, ...); the server's /liveuserinfo answers it. */
    public static void as(ApiServer server, JSONObject user) throws Exception {
        holdAnswers(server, user);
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
