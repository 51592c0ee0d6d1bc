package com.baidu.homework.livecommon.baseroom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.baidu.homework.AppSetUp;
import com.syronix.arc.gate.Arc;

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
        // Already packed and handed on by the room: nothing is left to send.
        assertNull(Arc.logWannaToCloudWithType("hall"));
        assertNull(Arc.logWannaToCloudWithType("room"));

        Arc.writeLogWithType("rtc", 2, "RoomBaseActivityTest", "in the room", "", "", "");
        room.finish();
        assertNull(Arc.logWannaToCloudWithType("rtc"));

        // Outside a room a line waits until someone sends it.
        Arc.writeLogWithType("rtc", 2, "RoomBaseActivityTest", "after the room", "", "", "");
        assertNotNull(Arc.logWannaToCloudWithType("rtc"));
    }
}
