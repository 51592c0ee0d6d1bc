package app.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.homework.livecommon.cache.offline.OfflineCacheChanged;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** StatReporter's events as they reach the statistics entry: params merged, offline filtering. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatReporterTest {
    private StatCapture stats;

    @Before
    public void setUp() {
        stats = StatCapture.install();
    }

    @After
    public void tearDown() {
        StatReporter.clearGlobalParams();
        OfflineCacheManager.getInstance().clear();
        StatCapture.uninstall();
    }

    @Test
    public void trackSendsTheEventNameWithCallerAndGlobalParams() {
        StatReporter.putGlobalParam("lessonID", "9");
        StatReporter.track(StatKeys.PLAYBACK_ENTER, "type", "3");
        assertEquals(Arrays.asList("PLAYBACK_ENTER"), stats.names);
        assertEquals("3", stats.valueOf(0, "type"));
        assertEquals("9", stats.valueOf(0, "lessonID"));
        assertTrue(stats.values.get(0).contains("plat"));
    }

    @Test
    public void offlineOnlyAllowListedEventsGoOut() {
        OfflineCacheManager.getInstance().post(new OfflineCacheChanged(true));
        StatReporter.track(StatKeys.ROOM_CREATE, "type", "1");
        assertTrue(stats.names.isEmpty());
        StatReporter.track(new StatEvent("离线", "E8A_040"));
        assertEquals(Arrays.asList("E8A_040"), stats.names);
    }
}
