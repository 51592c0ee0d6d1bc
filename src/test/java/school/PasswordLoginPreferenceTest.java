package school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.FirstStart;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.activity.UserMoreSettingActivity;
import com.baidu.homework.activity.user.livecommon.imp.ILoginInfoCallBack;
import com.baidu.homework.activity.user.passport.ModifyPasswordActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.syronix.spi.provider.ServiceProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** The settings row for the password: "modify" for a password account, "set" for one that signs in by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginPreferenceTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        FirstStart.restore();
        server.stop();
    }

    private static UserMoreSettingActivity openSettings() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/app/setting/moresetting").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(UserMoreSettingActivity.class, started).setup().get();
    }

    @Test
    public void codeLoginAccountIsOfferedToSetAPasswordAndPasswordAccountToModifyIt() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2001).put("uname", "student").put("phone", "13800001111"));

        ServiceProvider.get(ILoginInfoCallBack.class).getSetAccountIsSetPassword(false);
        UserMoreSettingActivity settings = openSettings();
        View root = settings.findViewById(android.R.id.content);
        View row = ViewTree.withText(root, settings.getString(R.string.app_mine_setting_password));
        assertNotNull(row);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ModifyPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("INPUT_SET_PASSWORD", false));

        ServiceProvider.get(ILoginInfoCallBack.class).getSetAccountIsSetPassword(true);
        UserMoreSettingActivity again = openSettings();
        assertNotNull(ViewTree.withText(again.findViewById(android.R.id.content), again.getString(R.string.app_mine_modify_password)));
    }
}
