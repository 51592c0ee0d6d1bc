package com.baidu.homework.lcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.baidu.homework.imsdk.ImHelper;
import com.baidu.homework.imsdk.LcsConfig;
import com.baidu.homework.imsdk.LcsRouterService;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lcs.model.ClassroomConfig;
import locator.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class LcsRouterServiceImplTest {
    @After
    public void tearDown() {
        ClassroomConfig.getInstance().setConfig(null);
    }

    @Test
    public void theLongConnectionReadsTheRoomsSettingsThroughTheRoutedService() {
        LcsRouterService service = ServiceLocator.getInstance().getService(LcsRouterService.class);
        assertTrue(service instanceof LcsRouterServiceImpl);

        LcsConfigModel model = new LcsConfigModel();
        model.imUserType = 1;
        model.connSign = "room-sign";
        model.product = "fudao";
        ClassroomConfig.getInstance().setConfig(model);

        LcsConfig config = ImHelper.getLcsConfig();
        assertEquals("room-sign", config.connSign);
        assertEquals("fudao", config.appId);
        assertTrue(config.imUser);
    }
}
