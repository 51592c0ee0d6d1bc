package com.baidu.homework.activity.user.livecommon.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The loading mask: while shown it takes every touch of its container, showing it twice keeps
 * one mask, hiding it gives the touches back; a container type it can't cover gets no mask.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaskWidgetTest {

    private static boolean touchReachesChild(FrameLayout container, View child) {
        boolean[] touched = {false};
        child.setOnTouchListener((v, e) -> touched[0] = true);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        container.dispatchTouchEvent(down);
        down.recycle();
        return touched[0];
    }

    private static void lay(FrameLayout container) {
        int size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        container.measure(size, size);
        container.layout(0, 0, 100, 100);
    }

    @Test
    public void shownMaskTakesTheTouchesUntilHidden_otherContainersGetNone() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(context);
        View child = new View(context);
        container.addView(child, new FrameLayout.LayoutParams(100, 100));
        lay(container);

        MaskWidget.MaskAttacher attacher = MaskWidget.MaskAttacher.getInstance();
        attacher.showMask(container);
        attacher.showMask(container);
        lay(container);
        assertEquals(2, container.getChildCount());
        assertFalse(touchReachesChild(container, child));

        attacher.hideMask();
        assertEquals(1, container.getChildCount());
        assertTrue(touchReachesChild(container, child));

        LinearLayout other = new LinearLayout(context);
        MaskWidget.MaskAttacher.getInstance().showMask(other);
        assertEquals(0, other.getChildCount());
    }
}
