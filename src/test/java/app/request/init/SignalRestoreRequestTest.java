package app.request.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import flowcallback.ResultCallback;
import server.ApiServer;

/** The classroom's signal restore: the answer is cached for the lesson, a failure clears it. */
@RunWith(RobolectricTestRunner.class)
public class SignalRestoreRequestTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        server.stop();
    }

    private static void restore(AtomicReference<String> outcome) {
        outcome.set(null);
        new SignalRestoreRequest(RuntimeEnvironment.getApplication(), 5, 6, new ResultCallback<Signalrestore>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Signalrestore data) {
                outcome.set("ok");
            }

            @Override
            public void onError(String errorMessage, NetError error) {
                outcome.set("error");
            }
        }).requestRestore(Signalrestore.Input.buildInput(5, 6));
    }

    @Test
    public void restoreIsCachedAndAFailureClearsIt() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        String path = "/liveui/student/classroom/signalrestore";
        server.hold(path, new JSONObject().put("featureStatus", new JSONObject().put("canTalk", "1"))
                .put("pageData", new JSONArray().put(new JSONObject().put("packId", 12))));
        AtomicReference<String> outcome = new AtomicReference<>();
        restore(outcome);
        SignIn.waitFor(() -> outcome.get() != null);
        assertEquals("ok", outcome.get());
        Signalrestore cached = SignalCache.getInstance().getValueForce(5, 6);
        assertEquals("1", cached.featureStatus.canTalk);
        assertEquals(12, cached.pageData.get(0).packId);

        server.fail(path, 500, "busy");
        restore(outcome);
        SignIn.waitFor(() -> outcome.get() != null);
        assertEquals("error", outcome.get());
        assertNull(SignalCache.getInstance().getValueForce(5, 6));
    }
}
