package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.baidu.homework.SignIn;
import com.baidu.homework.activity.index.IndexPreference;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import com.baidu.homework.base.BaseApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        SignIn.waitFor(() -> hits.size() >= 2);
        assertEquals(hits.toString(), 2, hits.size());
        assertTrue(hits.toString(), hits.contains("GET /show?ts=1700&pos=6400 ua=true"));
        assertTrue(hits.toString(), hits.contains("GET /click?ts=1700 ua=true"));
    }

    @Test
    public void theAdRequestCarriesPositionDeviceLocationAndOaid() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(1000L);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);
        PreferenceUtils.setString(IndexPreference.KEY_LOCATION_POI, "中关村");
        LivePreferenceUtils.putString(LiveCommonPreference.KEY_MSA_OAID_VALUE, "oaid-1");

        java.util.Map<String, Object> params = PingSender.buildDefaultInput("6400").getParams();
        assertEquals("6400", params.get("str"));
        assertEquals(Build.MODEL, params.get("str5"));
        assertEquals(39.9, (Double) params.get("p22"), 1e-9);
        assertEquals(116.4, (Double) params.get("p23"), 1e-9);
        assertEquals("中关村", params.get("p56"));
        assertEquals("oaid-1", params.get("p58"));
        assertEquals(PingSender.userAgent, params.get("userAgent"));
        // the request id fills both id fields
        assertEquals(params.get("str2"), params.get("p35"));
    }
}
