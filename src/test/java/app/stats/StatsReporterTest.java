package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.baidu.homework.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.stat.StatCapture;
import app.stats2.StatsLogger;
import app.study.StudyEventLogger;

/** A download event goes out with the caller's pairs and the common ones; a pair list cut short loses its pairs. */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {
    @After
    public void tearDown() {
        StatCapture.uninstall();
    }

    @Test
    public void eventCarriesTheCallersAndTheCommonPairs() {
        BaseApplication.getBaseApplication().onCreateInit();
        StatCapture stats = StatCapture.install();
        StatsReporter.recordEvent(CourseEvents.DownloadEvents.fmd001Event, "lessonID", "22", "type", "2");
        StatsReporter.recordEvent(CourseEvents.DownloadEvents.fmd002Event, "lessonID", "23", "isMixRoom");

        int started = stats.names.indexOf(CourseEvents.DownloadEvents.fmd001Event.eventId);
        assertEquals("22", stats.valueOf(started, "lessonID"));
        assertEquals("2", stats.valueOf(started, "type"));
        assertNotNull(stats.valueOf(started, "plat"));
        assertNotNull(stats.valueOf(started, "graID"));
        int cancelled = stats.names.indexOf(CourseEvents.DownloadEvents.fmd002Event.eventId);
        assertNull(stats.valueOf(cancelled, "lessonID"));
        assertNotNull(stats.valueOf(cancelled, "plat"));
    }

    @Test
    public void studyPointGoesOutWithItsPairsAndAnEmptyOneNot() {
        BaseApplication.getBaseApplication().onCreateInit();
        StatCapture stats = StatCapture.install();
        StudyEventLogger.INSTANCE.logPoint("", "a", "1");
        StudyEventLogger.INSTANCE.logPoint("STUDY_01", "taskId", "9");
        assertFalse(stats.names.contains(""));
        assertEquals("9", stats.valueOf(stats.names.indexOf("STUDY_01"), "taskId"));
    }

    @Test
    public void userCenterEventReachesTheStatistics() {
        BaseApplication.getBaseApplication().onCreateInit();
        StatCapture stats = StatCapture.install();
        StatsLogger.logEvent("USER_PROFILE_SHOW", "setting");
        assertEquals("setting", stats.valueOf(stats.names.indexOf("USER_PROFILE_SHOW"), app.stat.StatLogger.eventPage));
    }
}
