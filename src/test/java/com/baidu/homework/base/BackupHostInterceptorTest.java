package com.baidu.homework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.SignIn;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.ads.PingSender;
import app.stat.StatCapture;
import dir.HttpDnsHelper;
import server.ApiServer;

/**
 * The app's requests go through the client that ApiNetConfig builds: a key request that fails is
 * sent once more to the address that HTTP-DNS resolves for its host while the switch is on, and
 * each outcome of a key request is counted as an E0J_001 event.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupHostInterceptorTest {
    private static final String KEY_PATH = "/goods/na/course/getskucate";
    private final ApiServer server = new ApiServer();
    private StatCapture stats;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        stats = StatCapture.install();
    }

    @After
    public void tearDown() {
        StatCapture.uninstall();
        HttpDnsHelper.setHttpDnsSwitch(false);
        server.stop();
    }

    /** Points the host at a port of this machine that nothing listens on, by its name. */
    private static void hostThatFails() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ServerHostConfig.setHost("http://localhost:" + socket.getLocalPort());
        }
    }

    private static Object sendKeyRequest() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        Net.post(RuntimeEnvironment.getApplication(), GoodsGetskucate.Input.buildInput(1, 0),
                new Net.SuccessListener<GoodsGetskucate>() {
                    @Override
                    public void onResponse(GoodsGetskucate response) {
                        result.set(response);
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        result.set(error);
                    }
                });
        SignIn.waitFor(() -> result.get() != null);
        return result.get();
    }

    /** The E0J_001 events of the key path, as indexes into stats. */
    private List<Integer> keyEvents() {
        List<Integer> events = new ArrayList<>();
        for (int i = 0; i < stats.names.size(); i++) {
            if ("E0J_001".equals(stats.names.get(i)) && KEY_PATH.equals(stats.valueOf(i, "native_Path"))) {
                events.add(i);
            }
        }
        return events;
    }

    @Test
    public void failedKeyRequestIsRetriedOnceOnTheResolvedAddress() throws Exception {
        HttpDnsHelper.setHttpDnsSwitch(true);
        hostThatFails();

        NetError error = (NetError) sendKeyRequest();

        assertEquals(ErrorCode.CLIENT_NO_NETWORK_EXCEPTION, error.getErrorCode());
        // The first failure, the retry going out to the resolved url, and the retry's failure.
        List<Integer> events = keyEvents();
        assertEquals(3, events.size());
        assertEquals("1", stats.valueOf(events.get(0), "native_Type"));
        assertEquals("-1", stats.valueOf(events.get(0), "native_Code"));
        assertEquals("2", stats.valueOf(events.get(1), "native_Type"));
        assertEquals("1", stats.valueOf(events.get(1), "native_End"));
        assertEquals("2", stats.valueOf(events.get(2), "native_Type"));
        assertEquals("localhost", stats.valueOf(events.get(2), "native_Host"));
        // The retry went to the address, not to the host's name again.
        String retryError = stats.valueOf(events.get(2), "native_Error");
        assertTrue(retryError, retryError.contains("127.0.0.1") && !retryError.contains("localhost"));
    }

    @Test
    public void keyRequestIsOnlyCountedWhenItSucceedsOrTheSwitchIsOff() throws Exception {
        assertTrue(sendKeyRequest() instanceof GoodsGetskucate);
        List<Integer> events = keyEvents();
        assertEquals(1, events.size());
        assertEquals("1", stats.valueOf(events.get(0), "native_Type"));
        assertEquals("2", stats.valueOf(events.get(0), "native_End"));
        assertNull(stats.valueOf(events.get(0), "native_Code"));
        // The start's own tasks send to the same server meanwhile: read the key request's own.
        ApiServer.Received sent = null;
        for (ApiServer.Received received : server.requests()) {
            if (KEY_PATH.equals(received.path)) {
                sent = received;
            }
        }
        assertEquals(PingSender.escapedUserAgent, sent.headers.get("User-agent"));

        hostThatFails();
        assertEquals(ErrorCode.CLIENT_NO_NETWORK_EXCEPTION, ((NetError) sendKeyRequest()).getErrorCode());
        events = keyEvents();
        assertEquals(2, events.size());
        assertEquals("1", stats.valueOf(events.get(1), "native_Type"));
        assertEquals("-1", stats.valueOf(events.get(1), "native_Code"));
    }
}
