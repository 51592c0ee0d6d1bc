package com.baidu.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.dradenor.yike.mvp.MvpMainActivity;
import com.dradenor.yike.mvp.evvelia.DownLoadActivity;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.syronix.airclass.services.in.mvp.IMvpService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import locator.ServiceLocator;
import server.ApiServer;

/** Enters a live lesson as the app does: the course page's entry steps start the room, which is then built. */
public final class LiveRoomEntry {
    /** The rooms (and MVP download pages) that enter and enterMvp opened and leave has not destroyed yet. */
    private static final List<ActivityController<?>> entered = new ArrayList<>();

    private LiveRoomEntry() {
    }

    /**
     * Starts the server, the app and a signed-in student uid; the server answers room 88 of the lesson; returns the
     * room that the entry flow opens.
     */
    public static LiveRoomActivity enter(ApiServer server, long uid, long courseId, long lessonId) throws Exception {
        SignIn.startedAs(server, uid);
        ActivityController<LiveRoomActivity> room = open(server, courseId, lessonId);
        entered.add(room);
        return room.get();
    }

    /**
     * Destroys the rooms and pages that enter and enterMvp opened (a test's @After calls it), so that no later room's
     * signals reach them through the shared dispatchers.
     */
    public static void leave() {
        for (ActivityController<?> room : entered) {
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

    /**
     * With the app started and uids[0] signed in: enters the MVP lesson as the course page does, through its download
     * page, which opens the room once the initroom answer is in; returns the room (leave destroys it and the page).
     * The answer holds the given fields, room liveRoomId, and group groupId of the student and the classmates (the
     * other uids), each with stream id "9" + uid; the given courseInfo keeps its fields beside the course and lesson ids.
     */
    public static ActivityController<MvpMainActivity> enterMvp(ApiServer server, int courseId, int lessonId,
            long liveRoomId, JSONObject initroom, int groupId, long... uids) throws Exception {
        holdGroupRoom(server, courseId, lessonId, liveRoomId, 0, initroom, groupId, uids);
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().getService(IMvpService.class).enterLivePage(course, lessonId, courseId, "room", null);
        return throughDownloadPage(shadowOf(course).getNextStartedActivity());
    }

    /**
     * As enterMvp, through the lesson's entry steps (the course page's start), with /classroom/init naming room
     * liveRoomId of the given type (3 to 10).
     */
    public static ActivityController<MvpMainActivity> enterByType(ApiServer server, long courseId, long lessonId,
            long liveRoomId, int roomType, JSONObject initroom, int groupId, long... uids) throws Exception {
        server.hold("/liveui/student/classroom/init", new JSONObject().put("roomInfo",
                new JSONObject().put("liveRoomId", liveRoomId).put("roomType", roomType).put("liveStage", 1)));
        holdGroupRoom(server, courseId, lessonId, liveRoomId, roomType, initroom, groupId, uids);
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        StepManager.getInstance().init(courseId, lessonId, null, false, false, "test", 0, "", true);
        StepManager.getInstance().startStep(new WeakReference<>(course));
        return throughDownloadPage(SignIn.nextStarted(course));
    }

    private static void holdGroupRoom(ApiServer server, long courseId, long lessonId, long liveRoomId, int roomType,
            JSONObject initroom, int groupId, long... uids) throws Exception {
        JSONArray users = new JSONArray();
        for (long uid : uids) {
            users.put(new JSONObject().put("uid", uid).put("streamId", "9" + uid)
                    .put("nickName", users.length() == 0 ? "student" : "classmate"));
        }
        JSONObject courseInfo = initroom.has("courseInfo") ? initroom.getJSONObject("courseInfo") : new JSONObject();
        server.hold("/liveui/student/classroom/initroom", initroom
                .put("roomInfo", new JSONArray().put(new JSONObject().put("liveRoomId", liveRoomId).put("roomType", roomType)
                        .put("lessonStatus", 1)))
                .put("courseInfo", courseInfo.put("courseId", courseId).put("lessonId", lessonId))
                .put("studentInfo", new JSONObject().put("groupInfos",
                        new JSONObject().put("groupId", groupId).put("userList", users))));
        // A mix room enters through /enter, which answers the room with its signals.
        server.hold("/liveme/student/classroom/enter", new JSONObject().put("initroom", initroom).put("signalrestore", new JSONObject()));
    }

    /**
     * Starts a CDN stand-in on 127.0.0.1 that serves a lesson's UI-config package (a zip holding config.json) and adds to
     * sources one entry for each source type, as a preloading lists its files; the caller stops the returned server.
     */
    public static HttpServer serveUiConfig(JSONArray sources, int... sourceTypes) throws Exception {
        return servePackage("config.json", "{\"theme\":\"blue\"}", sources, sourceTypes);
    }

    /** As serveUiConfig, with a package that holds the one file name, of the given text. */
    public static HttpServer servePackage(String name, String text, JSONArray sources, int... sourceTypes) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        byte[] body = zip.toByteArray();
        HttpServer cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        cdn.start();
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        for (int type : sourceTypes) {
            // The download unzips a file whose url names a zip.
            sources.put(new JSONObject().put("sourceType", type).put("digest", md5).put("resourceSize", 1)
                    .put("url", "http://127.0.0.1:" + cdn.getAddress().getPort() + "/" + type + ".zip"));
        }
        return cdn;
    }

    /** Opens the download page the intent names and the room it opens once its steps are done. */
    public static ActivityController<MvpMainActivity> throughDownloadPage(Intent page) throws Exception {
        assertEquals(DownLoadActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<DownLoadActivity> download = Robolectric.buildActivity(DownLoadActivity.class, page).setup();
        entered.add(download);
        Intent[] room = new Intent[1];
        SignIn.waitFor(() -> {
            // A mix room's download page loads a moment after its space check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(download.get()).getNextStartedActivity();
            if (next != null) {
                room[0] = next;
            }
            return room[0] != null;
        });
        assertEquals(MvpMainActivity.class.getName(), room[0].getComponent().getClassName());
        assertTrue(download.get().isFinishing());
        ActivityController<MvpMainActivity> controller = Robolectric.buildActivity(MvpMainActivity.class, room[0]).setup();
        // The room closes before its download page.
        entered.add(entered.size() - 1, controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
