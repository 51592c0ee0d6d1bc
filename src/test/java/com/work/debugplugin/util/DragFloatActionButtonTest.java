package com.work.debugplugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DragFloatActionButtonTest {

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void dragMovesWithinParentAndSwallowsClickWhileTapClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        DragFloatActionButton button = new DragFloatActionButton(activity);
        parent.addView(button, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(parent);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 800);
        final int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);

        // A drag: the button follows the finger, clamped to the parent, and no click fires.
        assertTrue(button.onTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50)));
        button.onTouchEvent(event(MotionEvent.ACTION_MOVE, 250, 2000));
        assertEquals(200f, button.getX(), 0.01f);
        assertEquals(700f, button.getY(), 0.01f);
        assertTrue(button.onTouchEvent(event(MotionEvent.ACTION_UP, 250, 2000)));
        assertEquals(0, clicks[0]);
        assertEquals(1f, button.getAlpha(), 0.01f);

        // A tap without moving is a click.
        button.onTouchEvent(event(MotionEvent.ACTION_DOWN, 250, 700));
        button.onTouchEvent(event(MotionEvent.ACTION_UP, 250, 700));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
    }
}
