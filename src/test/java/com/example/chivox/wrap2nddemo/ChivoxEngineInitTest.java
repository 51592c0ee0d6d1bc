package com.example.chivox.wrap2nddemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ApiServer;

/**
 * Starting the speech-scoring engine: the wrapper first fetches a signature from the server; with
 * one it creates the engine (here the stand-in, which cannot score, so creation fails), without
 * one it fails before creating anything.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChivoxEngineInitTest {
    private static final String SIGN_PATH = "/aiteaching/chivox/sign";
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What BaseApplication and its launch tasks do: the app's info, the net config, the queue.
        AppSetUp.withServer(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String initAndWait() throws InterruptedException {
        final String[] outcome = new String[1];
        ChivoxEngineWrapper.INSTANCE.init(RuntimeEnvironment.getApplication(), new ChivoxCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "ready";
            }

            @Override
            public void onFail(int code, String msg) {
                outcome[0] = code + ":" + msg;
            }
        });
        SignIn.waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void signedInitReachesTheEngine() throws Exception {
        server.hold(SIGN_PATH, new JSONObject().put("signature", "sig-1").put("timeStamp", "1700000000"));
        assertEquals("-1:speech scoring engine is not available", initAndWait());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals(SIGN_PATH)));
    }

    @Test
    public void initWithoutSignatureFailsFirst() throws Exception {
        server.fail(SIGN_PATH, 3, "no signature");
        assertEquals("-1:签名数据错误", initAndWait());
    }
}
