package com.baidu.homework.common.utils.hw;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HuaWeiSmartScreenTest {
    @After
    public void tearDown() {
        HuaWeiSmartScreen.INSTANCE.setBrand("");
        HuaWeiSmartScreen.INSTANCE.setModel("");
    }

    @Test
    public void onlyHuaweiSmartScreenModelsMatch() {
        HuaWeiSmartScreen.INSTANCE.setBrand("HUAWEI");
        HuaWeiSmartScreen.INSTANCE.setModel("BLM-00");
        assertTrue(HuaWeiSmartScreen.INSTANCE.isHuaWeiSmartScreen());
        HuaWeiSmartScreen.INSTANCE.setModel("MLB-00");
        assertTrue(HuaWeiSmartScreen.INSTANCE.isHuaWeiSmartScreen());
        HuaWeiSmartScreen.INSTANCE.setModel("P40");
        assertFalse(HuaWeiSmartScreen.INSTANCE.isHuaWeiSmartScreen());
        HuaWeiSmartScreen.INSTANCE.setBrand("HONOR");
        HuaWeiSmartScreen.INSTANCE.setModel("BLM-00");
        assertFalse(HuaWeiSmartScreen.INSTANCE.isHuaWeiSmartScreen());
    }
}
