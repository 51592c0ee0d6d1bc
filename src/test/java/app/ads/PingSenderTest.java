package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Ad tracking pings: each url, its macros replaced, fetched with the app's user agent. */
@RunWith(RobolectricTestRunner.class)
public class PingSenderTest {
    /** The ad network's tracking endpoint: keeps what reaches it. */
    private HttpServer tracker;
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private String host;

    @Before
    public void setUp() throws Exception {
        tracker = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tracker.createContext("/", exchange -> {
            hits.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " ua=" + !String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")).isEmpty());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        tracker.start();
        host = "http://127.0.0.1:" + tracker.getAddress().getPort();
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        tracker.stop(0);
    }

    @Test
    public void pingsReachTheirUrlsWithTheMacrosReplaced() throws Exception {
        PingSender.sendPingsWithReplacements(Arrays.asList(
                host + "/show?ts=__TS__&pos=6400", host + "/click?ts=__TS__"), "__TS__", "1700", "", "x");
        for (int i = 0; i < 500 && hits.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(hits.toString(), 2, hits.size());
        assertTrue(hits.toString(), hits.contains("GET /show?ts=1700&pos=6400 ua=true"));
        assertTrue(hits.toString(), hits.contains("GET /click?ts=1700 ua=true"));
    }
}
