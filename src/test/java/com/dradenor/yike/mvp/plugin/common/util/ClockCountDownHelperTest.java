package com.dradenor.yike.mvp.plugin.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A countdown ticks the seconds left once a second and finishes at zero; clear stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClockCountDownHelperTest {

    @Test
    public void ticksEverySecondThenFinishes() {
        List<String> heard = new ArrayList<>();
        ClockCountDownHelper helper = new ClockCountDownHelper();
        helper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
            @Override
            public void countDownTime(long second, String timeText) {
                heard.add(second + "=" + timeText);
            }

            @Override
            public void countDownFinish() {
                heard.add("finish");
            }
        });
        helper.start(2500);
        assertEquals("[3=00:03]", heard.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("[3=00:03, 2=00:02, 1=00:01, finish]", heard.toString());
    }

    @Test
    public void clearStopsTheTicksAndReleaseSilencesTheAdapter() {
        List<String> heard = new ArrayList<>();
        ClockCountDownHelper helper = new ClockCountDownHelper();
        helper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
            @Override
            public void countDownFinish() {
                heard.add("finish");
            }
        });
        helper.start(10_000);
        helper.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        helper.release();
        helper.start(0);
        assertEquals(0, heard.size());
    }
}
