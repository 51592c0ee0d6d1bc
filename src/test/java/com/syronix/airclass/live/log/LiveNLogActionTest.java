package com.syronix.airclass.live.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.work.debugplugin.util.HybridWebActionLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.stat.StatCapture;
import app.stat.StatReporter;

/** The page's "liveNlog" call, run by name as the debug tools and the web bridge run it. */
@RunWith(RobolectricTestRunner.class)
public class LiveNLogActionTest {
    private StatCapture stats;

    @Before
    public void setUp() {
        stats = StatCapture.install();
    }

    @After
    public void tearDown() {
        StatReporter.clearGlobalParams();
        StatCapture.uninstall();
    }

    @Test
    public void liveNlogRunByNameTracksThePagesEventWithItsParamsAndNothingWithoutAName() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HybridWebActionLoader.invokeAction(activity, "liveNlog", new JSONObject()
                .put("name", "H5_CLASS_SHOW").put("params", new JSONObject().put("lessonId", "702")).toString());
        HybridWebActionLoader.invokeAction(activity, "liveNlog", "{}");
        assertEquals(Collections.singletonList("H5_CLASS_SHOW"), stats.names);
        assertEquals("702", stats.valueOf(0, "lessonId"));
    }

    @Test
    public void aReleaseBuildLeavesAPhoneNumberOutOfThePagesEvent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HybridWebActionLoader.invokeAction(activity, "liveNlog", new JSONObject().put("name", "H5_FORM_SUBMIT")
                .put("params", new JSONObject().put("lessonId", "702").put("phone", "13800138000")).toString());
        assertEquals("702", stats.valueOf(0, "lessonId"));
        assertNull(stats.valueOf(0, "phone"));
    }
}
