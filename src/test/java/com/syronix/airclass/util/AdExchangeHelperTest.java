package com.syronix.airclass.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

/** An ad's impression ping is a GET to its URL that carries the device's user agent. */
@RunWith(RobolectricTestRunner.class)
public class AdExchangeHelperTest {
    private final ApiServer server = new ApiServer();
    private HttpServer adServer;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        if (adServer != null) {
            adServer.stop(0);
        }
        server.stop();
    }

    @Test
    public void theImpressionPingIsAGetWithTheUserAgent() throws Exception {
        BlockingQueue<String> pings = new ArrayBlockingQueue<>(4);
        adServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        adServer.createContext("/imp", exchange -> {
            pings.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("User-Agent"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        adServer.start();

        AdExchangeHelper.sendPingRequest("http://127.0.0.1:" + adServer.getAddress().getPort() + "/imp?ad=5");
        String ping = pings.poll(10, TimeUnit.SECONDS);
        assertNotNull(ping);
        assertEquals("GET /imp?ad=5 " + AdExchangeHelper.userAgent, ping);
    }
}
