package com.baidu.homework.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ApiServer;

/**
 * The home screen: it opens on the tab its intent asks for, a tap on a tab shows its page, and the
 * back key leaves only when it is pressed twice within two seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void opensOnTheFirstTabAndLeavesOnASecondBackWithinTwoSeconds() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class,
                IndexActivity.createLiveIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ModifiedFragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        assertNotNull(tabHost);
        assertEquals(0, tabHost.getCurrentTab());

        // A tap on the second tab shows its page; a tap back on the first detaches it and keeps it.
        ViewGroup tabs = activity.findViewById(R.id.tab_container);
        tabs.getChildAt(1).performClick();
        Fragment second = activity.getSupportFragmentManager().findFragmentByTag("TAB_1");
        assertEquals(1, tabHost.getCurrentTab());
        assertTrue(second.isAdded() && !second.isDetached());
        tabs.getChildAt(0).performClick();
        assertEquals(0, tabHost.getCurrentTab());
        assertTrue(second.isDetached());
        assertSame(second, activity.getSupportFragmentManager().findFragmentByTag("TAB_1"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Two seconds later a back press asks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
