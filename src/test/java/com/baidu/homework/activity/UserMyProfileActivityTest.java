package com.baidu.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.FirstStart;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** The profile page from its route: a new sex picked from its list is saved on the server and shown. */
@RunWith(RobolectricTestRunner.class)
public class UserMyProfileActivityTest {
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

    /** The row that a title sits in: its nearest parent that answers a tap. */
    private static View row(View title) {
        View row = title;
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void aNewSexIsSavedAndShownInItsRow() throws Exception {
        // A user whose answer gives no sex: the row shows it as kept secret.
        SignIn.as(server, new JSONObject().put("uid", 91).put("uname", "小亮"));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/app/setting/myprofile").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        UserMyProfileActivity page = Robolectric.buildActivity(UserMyProfileActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View sexRow = row(ViewTree.withText(page.getWindow().getDecorView(), "性别"));
        assertEquals("保密", ((TextView) sexRow.findViewById(R.id.item_value)).getText().toString());
        sexRow.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        server.hold("/usersexupdate", new JSONObject());
        ViewTree.withText(picker.getWindow().getDecorView(), "女").performClick();
        SignIn.waitFor(() -> "性别修改成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("1", server.requests().stream().filter(r -> r.path.equals("/usersexupdate")).findFirst().get()
                .params.get("sex"));
        assertEquals("女", ((TextView) sexRow.findViewById(R.id.item_value)).getText().toString());
    }
}
