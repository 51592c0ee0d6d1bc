package com.baidu.homework.livecommon.baseroom.flow.step;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;

import server.ApiServer;

/**
 * A three-screen room (room type 1) on a low-end device: its initroom data is fetched, then the
 * device check refuses the room (LiveRoomActivityTest enters it on a capable one).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRoomEntryTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        server.hold("/liveui/student/classroom/init", new JSONObject().put("roomInfo",
                new JSONObject().put("liveRoomId", 77).put("roomType", 1).put("liveStage", 1)));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity enter(long courseId, long lessonId, long totalMemory) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = totalMemory;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        StepManager.getInstance().init(courseId, lessonId, null, false, false, "test", 0, "", true);
        StepManager.getInstance().startStep(new WeakReference<>(activity));
        // The flow ends, in or out of the room, by closing its loading dialog.
        SignIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void lowEndDeviceIsRefusedTheRoom() throws Exception {
        Activity activity = enter(621, 622, 1L * 1024 * 1024 * 1024);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/liveui/student/classroom/initroom")));
    }
}
