package app.nlog;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.base.BaseApplication;
import com.dradenor.nlog.statistics.Statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.logging2.PayLogger;

/** The statistics sink that the service registry hands out carries the app's events to the tracker. */
@RunWith(RobolectricTestRunner.class)
public class NlogServiceImplTest {
    @Test
    public void payEventsReachTheTrackerThroughTheRegisteredSink() {
        BaseApplication.getBaseApplication().onCreateInit();
        PayLogger.reportCancel(2, "course");
        List<Statistics.Event> events = Statistics.INSTANCE.recentEvents();
        Statistics.Event event = events.get(events.size() - 1);
        assertEquals("zybpay_cancel", event.getCode());
        assertEquals("stat", event.getKind());
        assertEquals(100, event.getCount());
        assertEquals("wechat", event.getParams().get("payChannel"));
        assertEquals("course", event.getParams().get("source"));
    }
}
