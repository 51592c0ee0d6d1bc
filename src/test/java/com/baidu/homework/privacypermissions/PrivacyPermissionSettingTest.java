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
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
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

    private static void texts(View view, List<TextView> into) {
        if (view instanceof TextView) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static TextView withText(View root, String text) {
        List<TextView> all = new ArrayList<>();
        texts(root, all);
        for (TextView view : all) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void settingsListsThePermissionsWithTheirPurposeAndState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/app/setting/moresetting").navigation(launcher);
        UserMoreSettingActivity settings = Robolectric.buildActivity(UserMoreSettingActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        View entry = withText(settings.getWindow().getDecorView(), "隐私权限设置");
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SingleFragmentContainerActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(SingleFragmentContainerActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<TextView> rows = new ArrayList<>();
        texts(page.getWindow().getDecorView(), rows);
        int camera = rows.indexOf(withText(page.getWindow().getDecorView(), "用于拍照上传作业，课堂师生视频互动。"));
        int mic = rows.indexOf(withText(page.getWindow().getDecorView(), "用于师生课堂连麦，做跟读题上传录音。"));
        assertTrue(camera > 0 && mic > 0);
        assertEquals("已开启", rows.get(camera + 1).getText().toString());
        assertEquals("去设置", rows.get(mic + 1).getText().toString());

        rows.get(mic + 1).performClick();
        Intent settingsPage = shadowOf(page).getNextStartedActivity();
        assertNotNull(settingsPage);
    }
}
