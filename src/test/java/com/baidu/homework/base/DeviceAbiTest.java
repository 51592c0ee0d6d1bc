package com.baidu.homework.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceAbiTest {

    @Test
    public void arm64IsFoundAmongThe64BitAbisOnly() {
        ShadowBuild.setSupported64BitAbis(new String[]{"x86_64", "arm64-v8a"});
        assertTrue(DeviceAbi.DeviceAbiChecker.getHasArm64V8a());

        ShadowBuild.setSupported64BitAbis(new String[]{"x86_64"});
        assertFalse(DeviceAbi.DeviceAbiChecker.getHasArm64V8a());
        assertTrue(DeviceAbi.DeviceAbiChecker.isSdkAbove23());
    }
}
