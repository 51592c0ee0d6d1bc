package com.baidu.homework.privacypermissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.ViewTree;
import com.baidu.homework.activity.UserMoreSettingActivity;
import com.baidu.homework.activity.live.base.SingleFragmentContainerActivity;
import com.baidu.homework.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings' "隐私权限设置" entry opens the list of the permissions the app asks for, each with why
 * and whether it is on; one that is off leads to the system settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPermissionSettingTest {
    @Before
    public void agreeToPrivacy() {
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @Test
    public void settingsListsThePermissionsWithTheirPurposeAndState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/app/setting/moresetting").navigation(launcher);
        UserMoreSettingActivity settings = Robolectric.buildActivity(UserMoreSettingActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        View entry = ViewTree.withText(settings.getWindow().getDecorView(), "隐私权限设置");
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SingleFragmentContainerActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(SingleFragmentContainerActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Every text view of the page, in order.
        List<TextView> rows = new ArrayList<>();
        ViewTree.find(page.getWindow().getDecorView(), TextView.class, view -> !rows.add(view));
        int camera = rows.indexOf(ViewTree.withText(page.getWindow().getDecorView(), "用于拍照上传作业，课堂师生视频互动。"));
        int mic = rows.indexOf(ViewTree.withText(page.getWindow().getDecorView(), "用于师生课堂连麦，做跟读题上传录音。"));
        assertTrue(camera > 0 && mic > 0);
        assertEquals("已开启", rows.get(camera + 1).getText().toString());
        assertEquals("去设置", rows.get(mic + 1).getText().toString());

        rows.get(mic + 1).performClick();
        Intent settingsPage = shadowOf(page).getNextStartedActivity();
        assertNotNull(settingsPage);
    }
}
