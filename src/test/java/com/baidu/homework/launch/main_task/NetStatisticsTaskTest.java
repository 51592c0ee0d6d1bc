package com.baidu.homework.launch.main_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.Net;
import com.syronix.arc.gate.ArcLogs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import live.netrequest.NetRequests;
import server.ApiServer;

/**
 * The launch's net set-up: every request carries the device's params, an AI preview is marked in a header, and the
 * net monitor logs each failed request to the hall log.
 */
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

    @Test
    public void requestsCarryTheAppsOwnId() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();

        SignIn.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/privacynotice")));
        ApiServer.Received notice = server.requests().stream().filter(r -> r.path.equals("/privacynotice")).findFirst().get();
        assertEquals(AppInitializer.getAppId(), notice.params.get("appId"));
    }

    @Test
    public void aFailedRequestOfTheStartIsLoggedByTheNetMonitor() throws Exception {
        String host = server.start(0);
        server.stop();
        ServerHostConfig.setHost(host);
        BaseApplication.getBaseApplication().onCreateInit();

        StringBuilder hall = new StringBuilder();
        SignIn.waitFor(() -> hall.append(ArcLogs.packed("hall")).indexOf(host + "/privacynotice") >= 0);
        int at = hall.indexOf(host + "/privacynotice");
        String line = hall.substring(hall.lastIndexOf("\n", at) + 1, hall.indexOf("\n", at));
        assertTrue(line, line.contains("\tzbapp_NetMonitor\textData = url=" + host + "/privacynotice"));
        assertTrue(line, line.contains(", code=0, "));
    }
}
