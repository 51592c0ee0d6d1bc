package com.baidu.homework.livecommon.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DeviceRecommendTypeTest {
    @Test
    public void pageValueFindsItsType() {
        assertEquals(DeviceRecommendType.NOT_RECOMMEND, DeviceRecommendType.of(DeviceRecommendType.NOT_RECOMMEND.getFeTypeVal()));
        assertEquals(DeviceRecommendType.RECOMMEND, DeviceRecommendType.of(1));
        assertNull(DeviceRecommendType.of(0));
    }
}
