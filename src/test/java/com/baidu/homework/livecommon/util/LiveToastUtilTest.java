package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveToastUtilTest {
    @Before
    public void startApp() {
        BaseApplication.getBaseApplication().onCreateInit();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
    }

    private static String text(Toast toast) {
        return ((TextView) toast.getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }

    @Test
    public void aToastFromAnyThreadShowsAloneAndGoesAway() throws InterruptedException {
        Thread worker = new Thread(() -> ToastUtil.showToastText("第一条"));
        worker.start();
        worker.join();
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        Toast first = ShadowToast.getLatestToast();
        assertEquals("第一条", text(first));

        ToastUtil.showToastText("第二条");
        Toast second = ShadowToast.getLatestToast();
        assertEquals("第二条", text(second));
        assertTrue("the earlier toast is taken down", shadowOf(first).isCancelled());
        assertFalse(shadowOf(second).isCancelled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(shadowOf(second).isCancelled());
    }

    @Test
    public void debugToastsStayOutOfReleaseBuilds() {
        DebugUtil2.debugLog("只给测试看");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }
}
