package debugplugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.R;
import com.baidu.homework.activity.UserMoreSettingActivity;
import com.baidu.homework.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Two quick taps on the settings' login row turn the debug plugin on and put its label on the screen. */
@RunWith(RobolectricTestRunner.class)
public class DebugPluginTest {
    @After
    public void tearDown() {
        DebugPlugin.getInstance().setDebug(false);
    }

    @Test
    public void doubleTapPutsThePanelOnTheScreen() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/app/setting/moresetting").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        UserMoreSettingActivity activity = Robolectric.buildActivity(UserMoreSettingActivity.class, started).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        View loginRow = activity.findViewById(R.id.login_layout);
        loginRow.performClick();
        loginRow.performClick();
        assertTrue(content.getChildCount() > before);
        assertTrue(DebugPlugin.getInstance().isEnabled());
        // Its label opens the debug page, whose memory tab reads the device's process memory,
        // which Robolectric does not give (ActivityManager.getProcessMemoryInfo answers null).
        assertTrue(content.getChildAt(content.getChildCount() - 1).hasOnClickListeners());
    }
}
