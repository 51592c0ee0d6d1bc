package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import live.ai.cache.AiStepCache;

/** An AI step's download tracking is kept per course and lesson as it grows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackEventTest {
    @Test
    public void theEventIsStoredAtOnceAndDownloadSizesAccumulate() {
        TrackEvent event = new TrackEvent(11L, 22L, 33L, "router", 1000L, -1, -1, "click");
        assertSame(event, AiStepCache.INSTANCE.getAiStepInfo(11L, 22L));
        event.addDownloadRealSize(100);
        event.addDownloadRealSize(50);
        assertEquals(150L, AiStepCache.INSTANCE.getAiStepInfo(11L, 22L).getDownloadRealSize());
        assertEquals("1000", event.getTimestampText());
    }
}
