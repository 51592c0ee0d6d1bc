package com.baidu.homework.launch.main_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.dradenor.nlog.statistics.Statistics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import deviceid.core.DeviceIdHelper;
import server.ApiServer;

/** The start's SDK task works out the device's did, which the app's requests and events then carry. */
@RunWith(RobolectricTestRunner.class)
public class BaseSdkInitTaskTest {
    private static final String PATH = "/goods/na/course/getskucate";
    private final ApiServer server = new ApiServer();

    @Rule
    public final ExternalResource app = AppSetUp.started(server);

    @Test
    public void requestsAndEventsCarryTheDidThatTheSdkStepsWorkOut() throws Exception {
        // Forgets the did of an earlier start.
        Net.setCommonParams("did", "");
        Statistics.INSTANCE.setGlobalProperties("did", "");

        new BaseSdkInitTask().run();
        String did = DeviceIdHelper.getDid();
        assertFalse(did.isEmpty());
        Statistics.INSTANCE.onNlogStatEvent("HOME_PAGE");
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("NLogStatistics");
        assertTrue(events.get(events.size() - 1).msg.contains("did=" + did));

        AtomicReference<Object> result = new AtomicReference<>();
        Net.post(RuntimeEnvironment.getApplication(), GoodsGetskucate.Input.buildInput(1, 0),
                new Net.SuccessListener<GoodsGetskucate>() {
                    @Override
                    public void onResponse(GoodsGetskucate response) {
                        result.set(response);
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        result.set(error);
                    }
                });
        SignIn.waitFor(() -> result.get() != null);
        ApiServer.Received sent = server.requests().stream().filter(r -> PATH.equals(r.path)).reduce((a, b) -> b).get();
        assertEquals(did, sent.params.get("did"));
    }
}
