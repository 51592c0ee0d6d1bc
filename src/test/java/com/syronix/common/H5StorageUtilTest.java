package com.syronix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.AppInfoImpl;
import com.baidu.homework.base.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class H5StorageUtilTest {

    @Before
    public void setUp() {
        new AppInitializer(RuntimeEnvironment.getApplication(), new AppInfoImpl());
    }

    @Test
    public void pagesKeepPersistentAndMemoryValuesApart() {
        H5StorageUtil.putPersistent("videoRate", "1.5");
        H5StorageUtil.putPersistent("videoRate", "");
        H5StorageUtil.putMemory("audioRate", "2");
        assertEquals("1.5", H5StorageUtil.getPersistent("videoRate"));
        assertEquals("2", H5StorageUtil.getMemory("audioRate"));
        assertEquals("", H5StorageUtil.getMemory("videoRate"));

        H5StorageUtil.removeMemory("audioRate");
        assertEquals("", H5StorageUtil.getMemory("audioRate"));
        assertTrue(H5StorageUtil.clearAllCaches());
        assertEquals("", H5StorageUtil.getPersistent("videoRate"));
    }
}
