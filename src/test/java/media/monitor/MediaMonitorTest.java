package media.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaMonitorTest {
    @Test
    public void aLongFrameGapIsReportedAsBigJankInItsSecond() {
        long start = 5_000_000L;
        List<FrameRecord> records = new ArrayList<>();
        long t = start;
        for (int i = 0; i < 60; i++) {
            FrameRecord record = new FrameRecord();
            record.setTimestamp(t);
            records.add(record);
            // One 150 ms gap in the first second, 40 ms between all other frames.
            t += i == 10 ? 150 : 40;
        }
        MediaMonitorData data = new MediaMonitorData();
        data.setTimestamp(start);
        data.setFrameRecords(records);

        MediaMonitor monitor = MediaMonitor.Companion.getInstance();
        while (monitor.getReport() != null) {
            // Drops reports of other tests.
        }
        monitor.addData(data);

        MonitorNetData first = monitor.getReport();
        assertNotNull(first);
        assertEquals(1, first.getBigJankyCount());
        assertEquals(0, first.getJankyCount());
        assertEquals(start + 1000, first.getTimestamp());
        MonitorNetData second = monitor.getReport();
        assertNotNull(second);
        assertEquals(0, second.getBigJankyCount());
        assertEquals(25, second.getFps());
    }
}
