package app.oaid;

import static org.junit.Assert.assertTrue;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** At launch the main process asks the server for the OAID service's certificate before it asks for the OAID. */
@RunWith(RobolectricTestRunner.class)
public class OaidInitTaskTest {
    private final ApiServer server = new ApiServer();
    private String host;

    @After
    public void tearDown() {
        server.stop();
        ServerHostConfig.setHost(host);
    }

    @Test
    public void launchAsksForTheOaidCertificate() throws Exception {
        host = ServerHostConfig.getHost();
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/appconfig")
                && "OaidCert_lingsixing".equals(r.params.get("key"))));
    }
}
