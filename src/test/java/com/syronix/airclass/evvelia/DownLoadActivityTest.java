package com.syronix.airclass.evvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.screen.LiveRoomActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import server.ApiServer;
import telberel.ClassEntryManager;

/**
 * Entering a class through the courseware download page: for a signed-in pupil the page opens for
 * the room, and with no courseware left to fetch it goes on into the live room of that course and
 * lesson.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownLoadActivityTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        AppSetUp.withServer(server);
        ClassEntryManager.getInstance().reset();
        SignIn.as(server, new JSONObject().put("uid", 7001L).put("uname", "小明"));
        // A device with room for the lesson.
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
    }

    @After
    public void stopServer() {
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void withNothingToFetchTheDownloadPageEntersTheLiveRoom() throws Exception {
        LiveBaseActivity course = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        RoomDownInfoList nothingToFetch = new RoomDownInfoList();
        nothingToFetch.courseId = 3L;
        nothingToFetch.lessonId = 7L;
        ClassEntryManager.getInstance().enterDownloadPage(course, 3L, 7L, nothingToFetch);
        Intent download = shadowOf(course).getNextStartedActivity();
        assertEquals(DownLoadActivity.class.getName(), download.getComponent().getClassName());

        DownLoadActivity page = Robolectric.buildActivity(DownLoadActivity.class, download).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent room = shadowOf(page).getNextStartedActivity();
        assertNotNull(room);
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(3L, room.getLongExtra(LiveRoomActivity.INPUT_COURSE_ID, 0L));
        assertEquals(7L, room.getLongExtra(LiveRoomActivity.INPUT_LESSON_ID, 0L));
        assertTrue(page.isFinishing());
    }
}
