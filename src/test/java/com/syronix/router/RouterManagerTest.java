package com.syronix.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouterManagerTest {

    @Before
    public void setUp() {
        // The host setting is read from the app's preferences, which BaseApplication makes ready.
        new BaseApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void appRouteBecomesItsPageOnTheWebHost() {
        String url = RouterManager.instance().queryRouteBy("zyb://fe-intelligent-book/page/send-email?hideNav=1");
        assertEquals(ServerHostConfig.getHost() + "/static/hy/fe-intelligent-book/send-email.html?hideNav=1", url);
        assertEquals("fe-intelligent-book", RouterManager.getModuleName("zyb://fe-intelligent-book/page/x"));
        assertNull(RouterManager.getModuleName("https://www.app.example/x"));
        assertEquals("https://www.app.example/x", RouterManager.instance().queryRouteBy("https://www.app.example/x"));
    }
}
