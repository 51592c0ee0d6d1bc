package app.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dir.HttpDnsHelper;
import server.ApiServer;

/** The preload switches that the home page fetches once: stored as the server gives them. */
@RunWith(RobolectricTestRunner.class)
public class PreloadHelperTest {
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

    @Test
    public void switchesFromTheServerAreStoredAndTheFetchRunsOncePerProcess() throws Exception {
        server.hold("/getpreloadconf", new JSONObject().put("httpdnsSwitch", 1).put("sellUseCacheHusk", 2));
        PreloadHelper.reset();
        PreloadHelper.init();
        SignIn.waitFor(() -> LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_GOTO_COURSE_FE));
        assertTrue(LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_GOTO_COURSE_FE));
        assertTrue(HttpDnsHelper.isHttpDnsEnabled());
        // Only 1 turns a switch on.
        assertFalse(LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_SELL_USE_CACHE_CONTROLLER));

        int asked = count("/getpreloadconf");
        PreloadHelper.init();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asked == count("/getpreloadconf"));
    }

    private int count(String path) {
        int n = 0;
        for (ApiServer.Received r : server.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }
}
