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
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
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
import java.util.function.BooleanSupplier;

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        waitFor(() -> "1.5K".contentEquals(size.getText()));
        assertEquals("1.5K", size.getText().toString());

        activity.findViewById(R.id.live_repair_clear_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(withText(confirm.getWindow().getDecorView(), "离线课程不会被清除"));
        withText(confirm.getWindow().getDecorView(), "确认").performClick();
        waitFor(() -> !page.exists());

        assertEquals("0K", size.getText().toString());
        assertFalse(page.exists());
    }
}
