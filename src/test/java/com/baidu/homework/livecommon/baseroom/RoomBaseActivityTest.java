package com.baidu.homework.livecommon.baseroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.AppSetUp;
import com.syronix.arc.gate.Arc;
import com.syronix.arc.gate.ArcLogs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** A room screen sends the room, hall and RTC logs to the cloud when it opens and again when it closes. */
@RunWith(RobolectricTestRunner.class)
public class RoomBaseActivityTest {
    private final ApiServer server = new ApiServer();

    @Rule
    public final ExternalResource app = AppSetUp.started(server);

    @Test
    public void theRoomsLogsArePackedForUploadOnEntryAndOnLeaving() {
        Arc.writeLogWithType("hall", 2, "RoomBaseActivityTest", "before the room", "", "", "");
        Arc.writeLogWithType("room", 2, "RoomBaseActivityTest", "before the room", "", "", "");
        RoomBaseActivity room = Robolectric.buildActivity(RoomBaseActivity.class).setup().get();
        // Already packed and handed on by the room: what the app logs meanwhile may wait, but not these lines.
        assertFalse(ArcLogs.packed("hall").contains("before the room"));
        assertFalse(ArcLogs.packed("room").contains("before the room"));

        Arc.writeLogWithType("rtc", 2, "RoomBaseActivityTest", "in the room", "", "", "");
        room.finish();
        assertFalse(ArcLogs.packed("rtc").contains("in the room"));

        // Outside a room a line waits until someone sends it.
        Arc.writeLogWithType("rtc", 2, "RoomBaseActivityTest", "after the room", "", "", "");
        assertTrue(ArcLogs.packed("rtc").contains("after the room"));
    }
}
