package com.baidu.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.R;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.activity.NewRepairToolsActivity;
import com.baidu.homework.livecommon.preference.LivePreferenceKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs3.KvStore;

/**
 * The settings screen that its route opens, signed out: it lists the signed-out rows, the eye-care
 * switch keeps its choice and covers the window, and "修复工具" opens the repair tools.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMoreSettingTest {
    @Before
    public void agreeToPrivacy() {
        BaseApplication.getBaseApplication().onCreateInit();
    }

    /** The row (the item view) that holds the text. */
    private static View rowOf(View text) {
        View row = text;
        while (!(row.getParent() instanceof android.widget.TableLayout)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void signedOutSettingsKeepTheEyeCareChoiceAndOpenTheRepairTools() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/app/setting/moresetting").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        UserMoreSettingActivity activity = Robolectric.buildActivity(UserMoreSettingActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals(View.GONE, activity.findViewById(R.id.logout_btn).getVisibility());

        View eyeCare = rowOf(ViewTree.withText(root, "护眼模式"));
        assertNull(root.findViewWithTag("eye_protect_overlay"));
        eyeCare.findViewById(R.id.switch_button).performClick();
        assertTrue(KvStore.getEnumBool(LivePreferenceKeys.IS_EYE_PROTECTION_MODE));
        assertNotNull(root.findViewWithTag("eye_protect_overlay"));
        KvStore.putEnumBool(LivePreferenceKeys.IS_EYE_PROTECTION_MODE, false);

        rowOf(ViewTree.withText(root, "修复工具")).performClick();
        Intent repair = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewRepairToolsActivity.class.getName(), repair.getComponent().getClassName());
    }
}
