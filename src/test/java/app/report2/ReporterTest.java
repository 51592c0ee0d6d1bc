package app.report2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.statistics.IStatisticsProxy;
import com.baidu.homework.common.statistics.StatisticsBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A page report goes out as one statistics event with its page id, duration and address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReporterTest {
    private final List<String> names = new ArrayList<>();
    private final List<String[]> values = new ArrayList<>();

    @After
    public void tearDown() {
        StatisticsBase.init(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void aPageReportCarriesItsPageDurationAndUrlBeforeItsUri() {
        StatisticsBase.init(RuntimeEnvironment.getApplication(), new IStatisticsProxy() {
            @Override
            public void onNlogStatEvent(String key) {
            }

            @Override
            public void onNlogStatEvent(String key, String value) {
            }

            @Override
            public void onNlogStatEvent(String key, String... vars) {
                names.add(key);
                values.add(vars);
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
        Reporter.newParams().setEventId("requestTime").setPageId("N1").setDuration(300).setUri("/goods/x").setSource("s")
                .getReporter().report();
        assertEquals("requestTime", names.get(0));
        String[] v = values.get(0);
        List<String> list = java.util.Arrays.asList(v);
        int i = list.indexOf("pageId");
        assertArrayEquals(new String[]{"pageId", "N1", "duration", "300", "uri", "/goods/x", "source", "s"},
                list.subList(i, i + 8).toArray(new String[0]));
    }
}
