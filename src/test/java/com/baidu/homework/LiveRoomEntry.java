package com.baidu.homework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.dradenor.yike.screen.LiveRoomActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/** Enters a live lesson as the app does: the course page's entry steps start the room, which is then built. */
public final class LiveRoomEntry {
    /** The rooms that enter opened and leave has not destroyed yet. */
    private static final List<ActivityController<LiveRoomActivity>> entered = new ArrayList<>();

    private LiveRoomEntry() {
    }

    /**
     * Starts the server, the app and a signed-in student uid; the server answers room 88 of the lesson; returns the
     * room that the entry flow opens.
     */
    public static LiveRoomActivity enter(ApiServer server, long uid, long courseId, long lessonId) throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", uid).put("uname", "student").put("gradeId", 3));
        ActivityController<LiveRoomActivity> room = open(server, courseId, lessonId);
        entered.add(room);
        return room.get();
    }

    /**
     * Destroys the rooms that enter opened (a test's @After calls it), so that no later room's signals reach them
     * through the shared dispatchers.
     */
    public static void leave() {
        for (ActivityController<LiveRoomActivity> room : entered) {
            room.close();
        }
        entered.clear();
    }

    /** With the app started and signed in: the server answers room 88 of the lesson; returns the room the flow opens. */
    public static ActivityController<LiveRoomActivity> open(ApiServer server, long courseId, long lessonId) throws Exception {
        return open(server, courseId, lessonId, new JSONObject());
    }

    /**
     * As open, with the lesson's room answer (initroom) holding the given fields too, such as its switches; the
     * given courseInfo keeps its fields beside the course and lesson ids.
     */
    public static ActivityController<LiveRoomActivity> open(ApiServer server, long courseId, long lessonId,
            JSONObject initroom) throws Exception {
        server.hold("/liveui/student/classroom/init", new JSONObject().put("roomInfo",
                new JSONObject().put("liveRoomId", 88).put("roomType", 1).put("liveStage", 1)));
        JSONObject courseInfo = initroom.has("courseInfo") ? initroom.getJSONObject("courseInfo") : new JSONObject();
        server.hold("/liveui/student/classroom/initroom", initroom
                .put("roomInfo", new JSONArray().put(new JSONObject().put("liveRoomId", 88).put("roomType", 1).put("lessonStatus", 1)))
                .put("courseInfo", courseInfo.put("courseId", courseId).put("lessonId", lessonId)));
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        StepManager.getInstance().init(courseId, lessonId, null, false, false, "test", 0, "", true);
        StepManager.getInstance().startStep(new WeakReference<>(course));
        Intent[] room = new Intent[1];
        SignIn.waitFor(() -> {
            Intent next = shadowOf(course).getNextStartedActivity();
            if (next != null && LiveRoomActivity.class.getName().equals(next.getComponent().getClassName())) {
                room[0] = next;
            }
            return room[0] != null;
        });
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, room[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
