package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityHelperTest {

    @Test
    public void activityIsFoundThroughWrappersAndItsEndIsSeen() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        View view = new View(new ContextThemeWrapper(activity, 0));
        assertSame(activity, ActivityHelper.findActivityOfView(view));
        assertNull(ActivityHelper.findActivity(RuntimeEnvironment.getApplication()));
        assertFalse(ActivityHelper.isContextDestroyed(view.getContext()));

        controller.destroy();
        assertTrue(ActivityHelper.isActivityDestroyed(activity));
    }
}
