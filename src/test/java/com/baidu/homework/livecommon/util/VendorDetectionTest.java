package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/**
 * ROM and notch detection keep what they find for the whole process; each case here starts from
 * an undetected state and leaves one behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VendorDetectionTest {
    @After
    public void forgetDetection() {
        ReflectionHelpers.setStaticField(RomUtils.class, "romType", null);
        ReflectionHelpers.setStaticField(NotchUtils.class, "notchHeight", -1);
    }

    @Test
    public void romIsTakenFromTheMakerOnceForTheProcess() {
        forgetDetection();
        ShadowBuild.setManufacturer("OPPO");
        assertEquals(RomUtils.RomType.OPPO, RomUtils.getRomType());
        ShadowBuild.setManufacturer("samsung");
        assertEquals("the first answer stays", RomUtils.RomType.OPPO, RomUtils.getRomType());

        forgetDetection();
        assertEquals(RomUtils.RomType.SAMSUNG, RomUtils.getRomType());
        forgetDetection();
        ShadowBuild.setManufacturer("Acme");
        assertEquals(RomUtils.RomType.OTHER, RomUtils.getRomType());
    }

    @Test
    public void notchIsFoundByVendorProbesAndItsHeightFallsBackToTheStatusBar() {
        forgetDetection();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(NotchUtils.hasNotch(activity));

        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(NotchUtils.hasNotch(activity));
        assertEquals(ScreenUtils.getStatusBarHeight(activity), NotchUtils.getNotchHeight(activity));
        ShadowSystemProperties.override("ro.miui.notch", "0");
        assertFalse(NotchUtils.hasNotch(activity));

        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(NotchUtils.hasNotch(activity));
    }
}
