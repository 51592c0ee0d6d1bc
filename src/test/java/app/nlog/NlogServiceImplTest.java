package app.nlog;

import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.logging2.PayLogger;

/** The statistics sink that the service registry hands out carries the app's events to the tracker. */
@RunWith(RobolectricTestRunner.class)
public class NlogServiceImplTest {
    @Test
    public void payEventsReachTheTrackerThroughTheRegisteredSink() {
        BaseApplication.getBaseApplication().onCreateInit();
        PayLogger.reportCancel(2, "course");
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("NLogStatistics");
        String event = events.get(events.size() - 1).msg;
        assertTrue(event, event.startsWith("stat:zybpay_cancel ") && event.contains("count=100 "));
        assertTrue(event, event.contains("payChannel=wechat") && event.contains("source=course"));
    }
}
