package com.baidu.homework.livecommon.event.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProcessEventTest {

    @Test
    public void firstFrameIsAHandedOverEvent() {
        assertTrue(ProcessEvents.NAMES.contains(ProcessEvents.PLAYER_FIRST_FRAME.name));
        assertFalse(ProcessEvents.NAMES.contains("SOME_OTHER_EVENT"));
    }

    @Test
    public void handedOverEventsAreCountedUntilCleared() {
        EventProcessor.clear();
        EventProcessor.onHandedOver("A");
        EventProcessor.onHandedOver("A");
        assertEquals(2, EventProcessor.getHandedOverCount("A"));
        EventProcessor.clear();
        assertEquals(0, EventProcessor.getHandedOverCount("A"));
    }
}
