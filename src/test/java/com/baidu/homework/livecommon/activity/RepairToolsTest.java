package com.baidu.homework.livecommon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.R;
import com.syronix.cache.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The repair tools screen that its route opens: it shows how much the web cache holds, and
 * clearing it after the confirmation empties the cache and shows 0K.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairToolsTest {
    @Before
    public void agreeToPrivacy() {
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @Test
    public void routeOpensTheScreenThatShowsAndClearsTheCache() throws Exception {
        File page = new File(CacheManager.getInstance().getCacheDir(), "module/index.html");
        assertTrue(page.getParentFile().mkdirs() || page.getParentFile().isDirectory());
        Files.write(page.toPath(), new byte[1536]);

        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/common/feedback/repairTools").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        NewRepairToolsActivity activity = Robolectric.buildActivity(NewRepairToolsActivity.class, started).setup().get();
        TextView size = activity.findViewById(R.id.live_repair_cache_size);
        SignIn.waitFor(() -> "1.5K".contentEquals(size.getText()));
        assertEquals("1.5K", size.getText().toString());

        activity.findViewById(R.id.live_repair_clear_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(ViewTree.withText(confirm.getWindow().getDecorView(), "离线课程不会被清除"));
        ViewTree.withText(confirm.getWindow().getDecorView(), "确认").performClick();
        SignIn.waitFor(() -> !page.exists());

        assertEquals("0K", size.getText().toString());
        assertFalse(page.exists());
    }

    @Test
    public void logUploadRunsItsProgressToDoneAndNeedsANetwork() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        RepairToolsActivity activity = Robolectric.buildActivity(RepairToolsActivity.class,
                RepairToolsActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        TextView action = activity.findViewById(R.id.live_repair_upload_action);
        TextView title = activity.findViewById(R.id.live_repair_upload_title);
        assertEquals("上传日志", action.getText().toString());

        action.performClick();
        assertEquals("日志文件", title.getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());

        shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        action.performClick();
        assertEquals(View.GONE, action.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_repair_upload_progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2600));
        assertEquals("上传日志完成", title.getText().toString());
        assertEquals("确认", action.getText().toString());
        action.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restartSwitchesKeepTheirChoiceTheX5OneInverted() {
        NewRepairToolsActivity activity = Robolectric.buildActivity(NewRepairToolsActivity.class,
                NewRepairToolsActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        com.baidu.homework.livecommon.widget.SwitchButton x5 = activity.findViewById(R.id.live_repair_x5_switch);
        com.baidu.homework.livecommon.widget.SwitchButton forceOne = activity.findViewById(R.id.live_repair_force_one_switch);
        // Both flags start off; the X5 switch shows "on" for it, so a tap turns it off and stores true.
        x5.performClick();
        forceOne.performClick();
        assertTrue(com.baidu.homework.livecommon.util.LivePreferenceUtils.getBoolean(
                com.baidu.homework.livecommon.preference.LiveCommonPreference.KEY_LIVE_USE_X5_CORE_WEB));
        assertTrue(com.baidu.homework.livecommon.util.LivePreferenceUtils.getBoolean(
                com.baidu.homework.livecommon.preference.LiveCommonPreference.KEY_LIVE_GTC_FORCE_ONE));
        com.baidu.homework.livecommon.util.LivePreferenceUtils.putBoolean(
                com.baidu.homework.livecommon.preference.LiveCommonPreference.KEY_LIVE_USE_X5_CORE_WEB, false);
        com.baidu.homework.livecommon.util.LivePreferenceUtils.putBoolean(
                com.baidu.homework.livecommon.preference.LiveCommonPreference.KEY_LIVE_GTC_FORCE_ONE, false);
        assertEquals("重启应用中...", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tv_toast_text)).getText().toString());
    }
}
