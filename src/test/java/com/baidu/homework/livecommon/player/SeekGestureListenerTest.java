package com.baidu.homework.livecommon.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config2.LiveCommonHelper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SeekGestureListenerTest {

    private final List<String> calls = new ArrayList<>();
    private SeekGestureListener listener;
    private View view;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LiveCommonHelper.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, true, true);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        view = new View(activity);
        listener = new SeekGestureListener(activity, new SeekGestureListener.GestureCallback() {
            @Override
            public void onStartDrag() {
                calls.add("start");
            }

            @Override
            public void change(int diffTime) {
                calls.add("change");
            }

            @Override
            public boolean seekTo(int diffTime) {
                calls.add("seek:" + (diffTime > 0 ? "forward" : "back"));
                return true;
            }

            @Override
            public void onEndOperation() {
                calls.add("end");
            }

            @Override
            public void onClick(boolean isSingle) {
                calls.add(isSingle ? "single" : "double");
            }
        });
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        listener.onTouch(view, event);
        event.recycle();
    }

    private void tap() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
    }

    @Test
    public void horizontalDragSeeksForward() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 300, 102);
        touch(MotionEvent.ACTION_UP, 300, 102);
        assertEquals("start", calls.get(0));
        assertTrue(calls.contains("seek:forward"));
        assertEquals("end", calls.get(calls.size() - 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(!calls.contains("single"));
    }

    @Test
    public void dragWhoseLastStepIsVerticalStillSeeks() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 300, 102);
        touch(MotionEvent.ACTION_MOVE, 302, 200);
        touch(MotionEvent.ACTION_UP, 302, 200);
        assertEquals("start", calls.get(0));
        assertTrue(calls.toString(), calls.contains("seek:forward"));
    }

    @Test
    public void oneTapIsSingleAndTwoQuickTapsAreDouble() {
        tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("single", calls.get(calls.size() - 1));

        calls.clear();
        tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, calls.stream().filter("double"::equals).count());
        assertTrue(!calls.contains("single"));
    }
}
