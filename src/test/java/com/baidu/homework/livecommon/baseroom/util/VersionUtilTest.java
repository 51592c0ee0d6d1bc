package com.baidu.homework.livecommon.baseroom.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVMRuntime;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VersionUtilTest {
    @Test
    public void versionNameTellsTheProcessWidth() {
        ShadowVMRuntime.setIs64Bit(true);
        assertEquals("2.1.14-64", VersionUtil.getVersionName());
        ShadowVMRuntime.setIs64Bit(false);
        assertEquals("2.1.14-32", VersionUtil.getVersionName());
        ShadowVMRuntime.setIs64Bit(true);
    }
}
