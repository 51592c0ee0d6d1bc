package com.baidu.homework.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.FirstStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that the app's lifecycle tracker stacks up: the last ones opened are closed by count. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    @After
    public void tearDown() {
        FirstStart.restore();
    }

    @Test
    public void theLastOpenedScreensAreClosedByCount() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityStack.INSTANCE.finishActivities(0);
        assertFalse(third.isFinishing());

        ActivityStack.INSTANCE.finishActivities(2);
        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(third.isFinishing());
    }
}
