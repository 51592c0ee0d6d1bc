package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w600dp-h960dp-xhdpi")
public class DensityUtilTest {
    private final float appDensity = DensityUtil.appDensity;

    @After
    public void putBackTheSharedDensity() {
        DensityUtil.appDensity = appDensity;
    }

    @Test
    public void theShorterSideBecomesFourHundredDesignDp() {
        Application application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float fontRatio = metrics.scaledDensity / metrics.density;
        float target = Math.min(metrics.widthPixels, metrics.heightPixels) / 400f;

        DensityUtil.adaptToScreen(application, activity);

        assertEquals(target * 0.75f, metrics.density, 0.001f);
        assertEquals(target * 0.75f, DensityUtil.appDensity, 0.001f);
        assertEquals(fontRatio, metrics.scaledDensity / metrics.density, 0.001f);
        assertEquals((int) ((int) (160 * target) * 0.75f), metrics.densityDpi);
    }
}
