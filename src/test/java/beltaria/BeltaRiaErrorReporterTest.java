package beltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.NetError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.stat.StatCapture;
import ping.ConfigHelper;
import server.ApiServer;

/** A refused host-rules request is counted as a domain error with its code before the caller hears of it. */
@RunWith(RobolectricTestRunner.class)
public class BeltaRiaErrorReporterTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        StatCapture.uninstall();
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void refusedRulesRequestIsReportedAsADomainErrorWithItsCode() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        StatCapture stats = StatCapture.install();
        server.fail("/hostrules", 5001, "busy");
        AtomicReference<NetError> failed = new AtomicReference<>();
        ConfigHelper.requestLessonConfig(RuntimeEnvironment.getApplication(), "3", 78L, new ConfigHelper.RequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(NetError error) {
                failed.set(error);
            }
        });
        SignIn.waitFor(() -> failed.get() != null);

        int event = stats.names.indexOf("ZHD_ERROR");
        assertTrue(String.valueOf(stats.names), event >= 0);
        assertEquals("3", stats.valueOf(event, "type"));
        assertEquals("5001", stats.valueOf(event, "errorCode"));
        assertNotNull(stats.valueOf(event, "url"));
    }
}
