package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartIndexActivityTest {
    @Before
    public void startApp() {
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @Test
    public void homeOpensOnItsFirstTabInANewTask() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.startIndexActivity(room);
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("INPUT_TAB_INDEX", -1));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
