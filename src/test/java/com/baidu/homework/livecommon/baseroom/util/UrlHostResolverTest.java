package com.baidu.homework.livecommon.baseroom.util;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlHostResolverTest {
    @Test
    public void statsKeepOnlyTheSchemeAndHostOfTheRequest() {
        BaseApplication.getBaseApplication().onCreateInit();
        assertEquals("http://127.0.0.1", UrlHostResolver.resolveHost("http://127.0.0.1:8080/jxconf/cloud/reqctrl?lessonId=3"));
    }
}
