package app.stat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Page events and clicked URLs from StatLogger, as they reach the app's statistics entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatLoggerTest {
    private StatCapture stats;

    @Before
    public void setUp() {
        stats = StatCapture.install();
    }

    @After
    public void tearDown() {
        StatCapture.uninstall();
    }

    @Test
    public void pageEventsCarryTheSourceChainAndSkipAnEmptyExtra() {
        StatLogger.logEvent("N1_7_2", "ori_a", "in_b", "", "N1", StatLogger.KEY_INDEX, "2");
        assertEquals("N1_7_2", stats.names.get(0));
        assertEquals(Arrays.asList("from", "ori_a", "lastfrom", "in_b", "page", "N1", "index", "2"), stats.values.get(0));
        StatLogger.logEvent("YK_N1_65_1", "YK_N1_65");
        assertEquals("YK_N1_65", stats.valueOf(1, "page"));
    }

    @Test
    public void clickedUrlsGetTheSourceChainAndFlowPond() {
        String sign = StatLogger.buildStatSign("YKBanner", "12", "img", "1");
        String url = StatLogger.appendJumpStat("https://h.example/p?x=1", "ori_sy_banner_sell_", "", "in_sy_banner_sell_", "in_custom", "N1", sign);
        Uri uri = Uri.parse(url);
        assertEquals("1", uri.getQueryParameter("x"));
        assertEquals("ori_sy_banner_sell_", uri.getQueryParameter("fr"));
        assertEquals("in_custom", uri.getQueryParameter("lastfrom"));
        assertEquals("N1", uri.getQueryParameter("page"));
        assertEquals("YKBanner_12_img_1", uri.getQueryParameter("flowPond"));
    }
}
