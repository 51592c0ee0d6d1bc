package live.netrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.NetError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ping.ConfigHelper;
import server.ApiServer;

/** A live request carries the page's extra params (its own params win) until they are reset. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestsTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        NetRequests.reset();
        server.stop();
    }

    /** A lesson's host rules: a live request, waited for; the params that reached the server. */
    private Map<String, String> lessonRequest(AtomicInteger done) throws Exception {
        int before = done.get();
        ConfigHelper.requestLessonConfig(RuntimeEnvironment.getApplication(), "3", 77L, new ConfigHelper.RequestCallback() {
            @Override
            public void onSuccess() {
                done.incrementAndGet();
            }

            @Override
            public void onError(NetError error) {
                done.incrementAndGet();
            }
        });
        SignIn.waitFor(() -> done.get() > before);
        return server.requests().stream().filter(r -> r.path.equals("/hostrules")).reduce((a, b) -> b).get().params;
    }

    @Test
    public void extraParamsGoWithEveryRequestUntilReset() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        server.hold("/hostrules", new JSONObject());
        AtomicInteger done = new AtomicInteger();
        NetRequests.addParam(new Param<>("liveRoomId", "r9"));
        NetRequests.addParam(new Param<>("lessonId", "999"));
        Map<String, String> params = lessonRequest(done);
        assertEquals("r9", params.get("liveRoomId"));
        assertEquals("77", params.get("lessonId"));

        NetRequests.reset();
        assertFalse(lessonRequest(done).containsKey("liveRoomId"));
    }
}
