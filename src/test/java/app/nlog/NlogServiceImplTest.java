package app.nlog;

import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.logging2.PayLogger;

/** The statistics sink that the service registry hands out carries the app's events to the tracker. */
@RunWith(RobolectricTestRunner.class)
public class NlogServiceImplTest {
    @Test
    public void payEventsReachTheTrackerThroughTheRegisteredSink() {
        BaseApplication.getBaseApplication().onCreateInit();
        PayLogger.reportCancel(2, "course");
        // the init's own reports (anti-spam) may land from their threads after it
        List<String> events = ShadowLog.getLogsForTag("NLogStatistics").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("stat:zybpay_cancel ")).collect(Collectors.toList());
        assertTrue(events.toString(), events.size() == 1);
        String event = events.get(0);
        assertTrue(event, event.contains("count=100 "));
        assertTrue(event, event.contains("payChannel=wechat") && event.contains("source=course"));
    }
}
