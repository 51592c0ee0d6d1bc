package com.baidu.homework.livecommon.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VipTipPopupWindowTest {
    @Before
    public void startApp() {
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @Test
    public void tipShowsAtItsAnchorAndDismissesItselfAfterItsAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor, new FrameLayout.LayoutParams(200, 80));
        shadowOf(Looper.getMainLooper()).idle();

        VipTipPopupWindow nowhere = new VipTipPopupWindow(activity);
        nowhere.showTipAt(null, 1);
        assertFalse(nowhere.isShowing());

        VipTipPopupWindow tip = new VipTipPopupWindow(activity);
        tip.showTipAt(anchor, 1);
        assertTrue(tip.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse("the tip dismisses itself once its animation ends", tip.isShowing());
    }
}
