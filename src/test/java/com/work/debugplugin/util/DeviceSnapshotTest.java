package com.work.debugplugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceSnapshotTest {

    @Test
    public void refreshReadsScreenAndDiskOfThisDevice() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceSnapshot snapshot = DeviceSnapshot.getInstance();
        snapshot.refresh(app);

        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, snapshot.getResolution());
        assertTrue(snapshot.getDiskInfo(), snapshot.getDiskInfo().startsWith("可用大小："));
        assertTrue(snapshot.getDiskInfo().contains("总共大小："));
    }

    @Test
    public void sizesUseBinaryUnitsWithTwoDecimalsAtMost() {
        assertEquals("0K", DeviceInfo.formatSize(0));
        assertEquals("512B", DeviceInfo.formatSize(512));
        assertEquals("1.5K", DeviceInfo.formatSize(1536));
        assertEquals("1M", DeviceInfo.formatSize(1024 * 1024));
        assertEquals("2.25G", DeviceInfo.formatSize(2415919104L));
    }
}
