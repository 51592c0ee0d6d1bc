package app.report2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.stat.StatCapture;

/** A page report goes out as one statistics event with its page id, duration and address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReporterTest {
    @After
    public void tearDown() {
        StatCapture.uninstall();
    }

    @Test
    public void aPageReportCarriesItsPageDurationAndUri() {
        StatCapture stats = StatCapture.install();
        Reporter.newParams().setEventId("requestTime").setPageId("N1").setDuration(300).setUri("/goods/x").setSource("s")
                .getReporter().report();
        assertEquals("requestTime", stats.names.get(0));
        List<String> list = stats.values.get(0);
        int i = list.indexOf("pageId");
        assertArrayEquals(new String[]{"pageId", "N1", "duration", "300", "uri", "/goods/x", "source", "s"},
                list.subList(i, i + 8).toArray(new String[0]));
    }
}
