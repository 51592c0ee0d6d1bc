package com.syronix.airclass.live.plugin.voicedanmu.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A move during a held press tells whether the finger is in the valid area, as the up does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TouchViewTest {

    @Test
    public void aMoveFarAboveTheViewIsNoHitAndOneOnItIsAHit() {
        TouchView view = new TouchView(RuntimeEnvironment.getApplication());
        List<Boolean> hits = new ArrayList<>();
        view.setOnTouchCheckListener(new TouchView.TouchCheckListener() {
            public void onActionCancel() {
            }

            public void onActionDown() {
            }

            public void onActionLongDown() {
            }

            public void onActionMove(boolean hit, boolean isUp) {
                hits.add(hit);
            }

            public void onActionUp(boolean valid) {
            }
        });
        view.setEffective(true);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, -500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 5, 0));
        assertEquals(List.of(false, true), hits);
    }
}
