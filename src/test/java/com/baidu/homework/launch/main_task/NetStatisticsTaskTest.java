package com.baidu.homework.launch.main_task;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.Net;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import live.netrequest.NetRequests;
import server.ApiServer;

/** The launch's net set-up: every request carries the device's params, and an AI preview is marked in a header. */
@RunWith(RobolectricTestRunner.class)
public class NetStatisticsTaskTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        server.stop();
        FirstStart.restore();
        NetRequests.setAiPreview(false);
        Net.setStaticHeaders(null);
    }

    @Test
    public void startsRequestsWithTheDeviceParamsAndThePreviewMark() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        NetRequests.setAiPreview(true);
        BaseApplication.getBaseApplication().onCreateInit();

        SignIn.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/privacynotice")));
        ApiServer.Received notice = server.requests().stream().filter(r -> r.path.equals("/privacynotice")).findFirst().get();
        assertEquals("Phone", notice.params.get("deviceType"));
        assertEquals("skin-gray", notice.params.get("feSkinName"));
        assertEquals("true", notice.headers.get("X-zyb-ctx-zhiboke-preview"));
    }
}
