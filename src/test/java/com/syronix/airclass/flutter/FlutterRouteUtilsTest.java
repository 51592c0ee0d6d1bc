package com.syronix.airclass.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.base.BaseApplication;
import com.syronix.airclass.flutter.activity.YKFlutterBaseActivity;
import com.syronix.airclass.flutter.activity.YKFlutterDialogActivity;
import com.syronix.airclass.flutter.activity.YKFlutterLandscapeActivity;
import com.syronix.airclass.flutter.activity.YKFlutterPortraitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.dalrafen.LivePageJumper;

/** Native code opening Flutter pages: the host screen that the link and the caller's flags pick. */
@RunWith(RobolectricTestRunner.class)
public class FlutterRouteUtilsTest {
    private Activity activity;

    @Before
    public void setUp() {
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aFlutterLinkOpensTheFlutterHostAndAFixedOrientationOnAPhoneOpensThePortraitOne() {
        LivePageJumper.jumpPage(activity, "flutter://course/list");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(YKFlutterBaseActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("flutter://course/list", page.getStringExtra("route"));

        LivePageJumper.jumpPage(activity, "flutter://course/list?forceOrientation=true");
        assertEquals(YKFlutterPortraitActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCallersFlagsPickLandscapeOrTheDialogHostAndOnlyBooleansCount() {
        Map<String, Object> flags = new HashMap<>();
        flags.put("forceOrientation", true);
        flags.put("force_landscape", true);
        flags.put("activity_launch_mode", Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent landscape = FlutterRouteUtils.createFlutterIntent(activity, "flutter://exam", "p1", flags);
        assertEquals(YKFlutterLandscapeActivity.class.getName(), landscape.getComponent().getClassName());
        assertTrue((landscape.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        flags.put("dialog_for_activity", true);
        assertEquals(YKFlutterDialogActivity.class.getName(),
                FlutterRouteUtils.createFlutterIntent(activity, "flutter://exam", "p1", flags).getComponent().getClassName());

        Map<String, Object> strings = new HashMap<>();
        strings.put("forceOrientation", "true");
        strings.put("dialog_for_activity", "true");
        assertEquals(YKFlutterBaseActivity.class.getName(),
                FlutterRouteUtils.createFlutterIntent(activity, "flutter://exam", null, strings).getComponent().getClassName());
    }
}
