package com.baidu.homework.livecommon.baseroom.flow.step;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
import com.dradenor.yike.mvp.MvpMainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import server.ApiServer;

/** Group-class rooms from a lesson's entry steps: the old MVP room (type 3) and a SaaS mix room (type 4). */
@RunWith(RobolectricTestRunner.class)
public class GroupRoomEntryTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        SignIn.startedAs(server, 2301);
        // A device with room for the lesson.
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
    }

    @After
    public void tearDown() {
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    private boolean asked(String path) {
        return server.requests().stream().anyMatch(r -> r.path.equals(path));
    }

    @Test
    public void theOldMvpRoomOpensThroughItsDownloadPage() throws Exception {
        MvpMainActivity room = LiveRoomEntry.enterByType(server, 931, 932, 93, 3, new JSONObject(), 4, 2301).get();
        assertFalse(room.isFinishing());
        assertFalse(room.getPresenter().isMixRoom(931, 932));
        assertTrue(asked("/liveui/student/classroom/preloading"));
    }

    @Test
    public void aSaasRoomsStepsFetchItsPreloadingAndOpenItsMixRoomThroughItsDownloadPage() throws Exception {
        // The lesson's files: its UI-config package, which the mix room's download page checks for.
        JSONArray sources = new JSONArray();
        HttpServer cdn = LiveRoomEntry.serveUiConfig(sources, 9);
        server.hold("/liveui/student/classroom/preloading", new JSONObject().put("courseWare",
                new JSONArray().put(new JSONObject().put("sourceList", sources))));
        try {
            MvpMainActivity room = LiveRoomEntry.enterByType(server, 941, 942, 94, 4, new JSONObject(), 4, 2301).get();
            assertFalse(room.isFinishing());
            assertTrue(room.getPresenter().isMixRoom(941, 942));
            assertTrue(asked("/liveui/student/classroom/preloading"));
            assertTrue(asked("/liveme/student/classroom/enter"));
        } finally {
            cdn.stop(0);
        }
    }
}
