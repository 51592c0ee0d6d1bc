package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppMatrixConfig2Test {
    @Before
    public void startApp() {
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @Test
    public void appValuesComeFromTheRegisteredMatrixService() {
        assertEquals("Live Class", AppMatrixConfig2.getAppName2());
        assertEquals("airclass", AppMatrixConfig2.getAppId2());
        assertEquals("yikeAPP", AppMatrixConfig2.getPlatform2());
    }
}
