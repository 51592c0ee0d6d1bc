package app.stat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.statistics.IStatisticsProxy;
import com.baidu.homework.common.statistics.StatisticsBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Page events and clicked URLs from StatLogger, as they reach the app's statistics entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatLoggerTest {
    private final List<String> names = new ArrayList<>();
    private final List<List<String>> values = new ArrayList<>();

    @Before
    public void setUp() {
        StatisticsBase.init(RuntimeEnvironment.getApplication(), new IStatisticsProxy() {
            @Override
            public void onNlogStatEvent(String key) {
                onNlogStatEvent(key, new String[0]);
            }

            @Override
            public void onNlogStatEvent(String key, String value) {
                onNlogStatEvent(key, new String[]{value});
            }

            @Override
            public void onNlogStatEvent(String key, String... vars) {
                names.add(key);
                values.add(Arrays.asList(vars));
            }

            @Override
            public void onPause(Fragment page) {
            }

            @Override
            public void onResume(Fragment page) {
            }

            @Override
            public boolean enablePerformanceLog() {
                return false;
            }
        });
    }

    @After
    public void tearDown() {
        StatisticsBase.init(RuntimeEnvironment.getApplication(), null);
    }

    private String valueOf(int event, String key) {
        List<String> v = values.get(event);
        for (int i = 0; i + 1 < v.size(); i += 2) {
            if (key.equals(v.get(i))) {
                return v.get(i + 1);
            }
        }
        return null;
    }

    @Test
    public void pageEventsCarryTheSourceChainAndSkipAnEmptyExtra() {
        StatLogger.logEvent("N1_7_2", "ori_a", "in_b", "", "N1", StatLogger.KEY_INDEX, "2");
        assertEquals("N1_7_2", names.get(0));
        assertEquals(Arrays.asList("from", "ori_a", "lastfrom", "in_b", "page", "N1", "index", "2"), values.get(0));
        StatLogger.logEvent("YK_N1_65_1", "YK_N1_65");
        assertEquals("YK_N1_65", valueOf(1, "page"));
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
