package app.hybrid;

import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.router.YkHybridProviderAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** The web container's start, as the app's launch tasks run it once the user has agreed. */
@RunWith(RobolectricTestRunner.class)
public class HybridManagerTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theAppsInitHandsItsConfigAndHostServicesAndStartsThePlugins() {
        BaseApplication.getBaseApplication().onCreateInit();
        HybridConfig config = HybridManager.getInstance().getConfig();
        assertTrue(config.isCacheEnabled());
        assertTrue(config.isPreload());
        assertTrue(HybridManager.getInstance().getEnv() instanceof YkHybridProviderAdapter);
    }
}
