package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.CommonPreference;
import com.baidu.homework.common.decrypt.RC4Helper;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.GrayLevel;
import com.baidu.homework.common.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * The anti-spam key that requests are encrypted with: kept from start to start on one host and
 * version, renewed when the host changes, and renewed when the server refuses a request's sign.
 */
@RunWith(RobolectricTestRunner.class)
public class InitAntispamTaskTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        server.stop();
        FirstStart.restore();
    }

    private static String sealed() {
        return RC4Helper.getInstance().encrypt("kakorrhaphiophobia", false);
    }

    @Test
    public void keyIsRenewedOnAnotherHostAndOnARefusedSign() throws Exception {
        String host = server.start(0);
        ServerHostConfig.setHost(host);
        // The start's own InitAntispamTask runs on a background thread: with the host already
        // stored, it leaves the key alone while this test reads it.
        PreferenceUtils.setString(CommonPreference.SERVER_VC_NAME, host + BaseApplication.getVersionName());
        BaseApplication.getBaseApplication().onCreateInit();
        new InitAntispamTask().run();
        String key = sealed();
        new InitAntispamTask().run();
        assertEquals("same host and version: same key", key, sealed());

        ServerHostConfig.setHost(host + "/");
        new InitAntispamTask().run();
        assertNotEquals("another host: a new key", key, sealed());

        ServerHostConfig.setHost(host);
        new InitAntispamTask().run();
        String renewed = sealed();
        server.fail("/graylevel", 5, "签名错误");
        Net.post(RuntimeEnvironment.getApplication(), GrayLevel.Input.buildInput(), null, null);
        SignIn.waitFor(() -> !renewed.equals(sealed()));
    }
}
