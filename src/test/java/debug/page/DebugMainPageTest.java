package debug.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.R;
import com.baidu.homework.ViewTree;
import com.baidu.homework.activity.UserMoreSettingActivity;
import com.baidu.homework.base.BaseApplication;

import debugplugin.DebugPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The debug page that the debug label opens: its tabs, the memory tab and the basic-info tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DebugMainPageTest.ProcessMemory.class)
public class DebugMainPageTest {
    /** The device's per-process memory figures, which Robolectric's ActivityManager does not give. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        static int dalvikPssKb = 2048;

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPss = dalvikPssKb;
            return new Debug.MemoryInfo[]{info};
        }
    }

    private ViewGroup content;
    private View label;

    @Before
    public void openSettingsAndTurnOnDebug() {
        ProcessMemory.dalvikPssKb = 2048;
        BaseApplication.getBaseApplication().onCreateInit();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/app/setting/moresetting").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        UserMoreSettingActivity activity = Robolectric.buildActivity(UserMoreSettingActivity.class, started).setup().get();
        content = activity.findViewById(android.R.id.content);
        View loginRow = activity.findViewById(R.id.login_layout);
        loginRow.performClick();
        loginRow.performClick();
        label = content.getChildAt(content.getChildCount() - 1);
    }

    @After
    public void tearDown() {
        DebugPlugin.getInstance().setDebug(false);
    }

    private List<String> texts(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        return ViewTree.texts(view);
    }

    private ViewGroup tabs() {
        return content.findViewById(com.work.debugplugin.R.id.ll_tab_container);
    }

    private void pressTab(String name) {
        ViewGroup tabs = tabs();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).contains(name)) {
                tabs.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The page's pager: the first one with pages (each tab's own layout holds an empty one). */
    private View shownPage() {
        return ViewTree.find(content, ViewPager.class, pager -> pager.getAdapter() != null);
    }

    @Test
    public void labelOpensThePageWithItsTabsAndASecondTapClosesIt() {
        label.performClick();
        // No room gives the panel its signal tools here, so there is no signal tab.
        assertEquals(Arrays.asList("debug", "basicInfo", "web", "log", "network", "memory", "business", "database"),
                texts(tabs()));
        assertTrue(texts(shownPage()).contains("更多调试"));

        label.performClick();
        assertNull(content.findViewById(com.work.debugplugin.R.id.ll_tab_container));
    }

    @Test
    public void memoryTabShowsTheProcessMemoryAndRereadsItEveryThreeSeconds() {
        label.performClick();
        pressTab("memory");
        List<String> rows = texts(shownPage());
        assertTrue(rows.toString(), rows.contains("getTotalPss: 2"));

        ProcessMemory.dalvikPssKb = 4096;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        rows = texts(shownPage());
        assertTrue(rows.toString(), rows.contains("getTotalPss: 4"));
        assertFalse(rows.contains("getTotalPss: 2"));
    }

    @Test
    public void basicInfoTabListsTheAppAndDevice() {
        label.performClick();
        pressTab("basicInfo");
        List<String> rows = texts(shownPage());
        int packageRow = rows.indexOf("package");
        assertTrue(rows.toString(), packageRow >= 0);
        assertEquals("com.baidu.homework", rows.get(packageRow + 1));
        assertTrue(rows.toString(), rows.contains("android"));
    }
}
