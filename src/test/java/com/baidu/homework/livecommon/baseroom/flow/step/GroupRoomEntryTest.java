package com.baidu.homework.livecommon.baseroom.flow.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.dradenor.yike.mvp.MvpMainActivity;
import com.dradenor.yike.mvp.evvelia.DownLoadActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.ref.WeakReference;

import server.ApiServer;

/** Group-class rooms from a lesson's entry steps: the old MVP room (type 3) and a SaaS mix room (type 4). */
@RunWith(RobolectricTestRunner.class)
public class GroupRoomEntryTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2301).put("uname", "student").put("gradeId", 3));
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
    public void aSaasRoomsStepsFetchItsPreloadingAndOpenItsMixRoomDownloadPage() throws Exception {
        server.hold("/liveui/student/classroom/init", new JSONObject().put("roomInfo",
                new JSONObject().put("liveRoomId", 94).put("roomType", 4).put("liveStage", 1)));
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        StepManager.getInstance().init(941, 942, null, false, false, "test", 0, "", true);
        StepManager.getInstance().startStep(new WeakReference<>(course));
        Intent[] page = new Intent[1];
        SignIn.waitFor(() -> page[0] != null || (page[0] = shadowOf(course).getNextStartedActivity()) != null);
        assertEquals(DownLoadActivity.class.getName(), page[0].getComponent().getClassName());
        assertTrue(asked("/liveui/student/classroom/preloading"));
        assertTrue(RoomData.isMixRoom(941, 942));
    }
}
