package com.baidu.homework.launch.main_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.dradenor.yike.home.gtc2.MainGTC2DataCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** The launch task that prefetches the class page's outline: only for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class GoToClassTaskTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        server.stop();
        FirstStart.restore();
    }

    @Test
    public void outlineIsCachedOnlyForASignedInUser() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        MainGTC2DataCenter.getInstance().setOutlineData(null);
        server.hold("/gtc2outline", new JSONObject());

        new GoToClassTask().run();
        assertNull(MainGTC2DataCenter.getInstance().getOutlineData());

        SignIn.as(server, new JSONObject().put("uid", 2048).put("uname", "小明").put("gradeId", 3));
        new GoToClassTask().run();
        SignIn.waitFor(() -> MainGTC2DataCenter.getInstance().getOutlineData() != null);
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/gtc2outline")).count());
    }
}
