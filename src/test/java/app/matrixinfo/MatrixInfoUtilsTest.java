package app.matrixinfo;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** The debug panel's ids come from the app's debug service: the signed-in user's uid, "" for an id not known. */
@RunWith(RobolectricTestRunner.class)
public class MatrixInfoUtilsTest {
    private final ApiServer server = new ApiServer();
    private String host;

    @After
    public void tearDown() {
        FirstStart.restore();
        server.stop();
        ServerHostConfig.setHost(host);
    }

    @Test
    public void idsOfTheSignedInUser() throws Exception {
        host = ServerHostConfig.getHost();
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2048).put("uname", "小明").put("gradeId", 3));
        assertEquals("2048", MatrixInfoUtils.getUid4());
        // No OAID service on this device: nothing was stored at launch.
        assertEquals("", MatrixInfoUtils.getOaid2());
    }
}
