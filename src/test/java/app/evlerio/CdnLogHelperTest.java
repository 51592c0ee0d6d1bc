package app.evlerio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.ApiServer;

/** A stream's CDN log: sent for a signed-in user with the address that the stream's host resolves to. */
@RunWith(RobolectricTestRunner.class)
public class CdnLogHelperTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Map<String, String> sent() {
        for (ApiServer.Received r : server.requests()) {
            if (r.path.equals("/studentcdnsubmit")) {
                return r.params;
            }
        }
        return null;
    }

    @Test
    public void theLogCarriesTheResolvedHostOnceSignedIn() throws Exception {
        String url = "rtmp://localhost/live/stream1";
        CdnLogHelper.reportStudentCdnLog(RuntimeEnvironment.getApplication(), 10001, 0, 5L, 6L, url, "{}");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, sent());

        SignIn.as(server, new JSONObject().put("uid", 2048).put("uname", "小明").put("gradeId", 3));
        CdnLogHelper.reportStudentCdnLog(RuntimeEnvironment.getApplication(), 10001, 0, 5L, 6L, url, "{}");
        SignIn.waitFor(() -> sent() != null);
        assertEquals("127.0.0.1", sent().get("ip"));
        assertEquals(url, sent().get("url"));
        assertEquals("10001", sent().get("type"));
    }
}
