package com.syronix.hotfix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HotfixSwitchBeanTest {

    @Test
    public void hotfixRunsOnlyWhenSwitchedOnAndDeviceNotBlacklisted() {
        HotfixSwitchBean bean = new HotfixSwitchBean();
        assertFalse(bean.switchOn());

        bean.total_match = 1;
        assertTrue(bean.switchOn());

        bean.system_filter = new HotfixSwitchBean.SystemFilter();
        bean.system_filter.black_list = Arrays.asList(1, Build.VERSION.SDK_INT);
        assertFalse(bean.switchOn());

        bean.system_filter.black_list = Collections.singletonList(Build.VERSION.SDK_INT + 1);
        bean.device_filter = new HotfixSwitchBean.DeviceFilter();
        bean.device_filter.black_list = Collections.singletonList(Build.MODEL);
        assertFalse(bean.switchOn());

        bean.device_filter.black_list = Collections.singletonList(Build.MODEL + "-other");
        assertTrue(bean.switchOn());
    }
}
