package com.dradenor.yike.mvp.evvelia.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomPre;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.mvp.MvpMainActivity;
import com.dradenor.yike.mvp.evvelia.DownLoadActivity;
import com.dradenor.yike.mvp.evvelia.core.download.DownPathConfig;
import com.syronix.airclass.services.in.mvp.IMvpService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.request.init.InitRequest;
import app.stat.StatCapture;
import enterroom.EnterRoomPreFlow;
import flowcallback.ResultCallback;
import locator.ServiceLocator;
import server.ApiServer;

/** A mix-room lesson's download page: its entry steps into the room, and where they stop. */
@RunWith(RobolectricTestRunner.class)
public class MixDownloadPresenterTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<DownLoadActivity> download;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2151).put("uname", "student").put("gradeId", 3));
    }

    @After
    public void tearDown() {
        StatCapture.uninstall();
        if (download != null) {
            download.pause().stop().destroy();
        }
        FirstStart.restore();
        server.stop();
    }

    /** The pre-entry step: a mix (SaaS) room whose coursewares are all in place. */
    private void preStep(Activity course, long courseId, long lessonId, JSONArray courseWare) throws Exception {
        server.hold("/liveme/student/classroom/pre", new JSONObject()
                .put("init", new JSONObject().put("roomInfo", new JSONObject().put("liveRoomId", 99).put("roomType", 4)))
                .put("preloading", new JSONObject().put("courseWare", courseWare)));
        AtomicReference<Object> pre = new AtomicReference<>();
        new EnterRoomPreFlow(course, new StepInfo(courseId, lessonId), new ResultCallback<EnterRoomPre>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(EnterRoomPre data) {
                pre.set(data);
            }

            @Override
            public void onError(String errorMessage, NetError error) {
                pre.set(errorMessage);
            }
        }).requestEnterRoomPre();
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return pre.get() != null;
        });
        // A device with room for the lesson.
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
    }

    @Test
    public void aThreeScreenMixRoomAsksToEnterAndOpensTheRoom() throws Exception {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        preStep(course, 861, 862, new JSONArray());
        JSONObject initroom = new JSONObject()
                .put("roomInfo", new JSONArray().put(new JSONObject().put("liveRoomId", 99).put("roomType", 4).put("lessonStatus", 1)))
                .put("courseInfo", new JSONObject().put("courseId", 861).put("lessonId", 862).put("xiaoLuDev", 1))
                .put("studentInfo", new JSONObject().put("groupInfos", new JSONObject().put("groupId", 4).put("userList", new JSONArray()
                        .put(new JSONObject().put("uid", 2151).put("streamId", "92151").put("nickName", "student")))));
        server.hold("/liveui/student/classroom/initroom", initroom);
        AtomicReference<Object> room = new AtomicReference<>();
        new InitRequest(course, 861, 862, new ResultCallback<TeachingInitroom>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(TeachingInitroom data) {
                room.set(data);
            }

            @Override
            public void onError(String errorMessage, NetError error) {
                room.set(errorMessage);
            }
        }).request(null);
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return room.get() != null;
        });
        // The entry that the course page records before its steps run.
        StepManager.getInstance().init(861L, 862L, null, false, false, "test", 0, "");
        server.hold("/liveme/student/classroom/enter", new JSONObject().put("initroom", initroom)
                .put("signalrestore", new JSONObject().put("featureStatus", new JSONObject().put("canTalk", "1"))));

        ServiceLocator.getInstance().getService(IMvpService.class).enterMixRoomPage(course, 861, 862, "click", null);
        download = Robolectric.buildActivity(DownLoadActivity.class, shadowOf(course).getNextStartedActivity()).setup();
        DownLoadActivity page = download.get();
        Intent[] next = new Intent[1];
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(page).getNextStartedActivity();
            if (started != null) {
                next[0] = started;
            }
            return next[0] != null;
        });
        assertEquals(MvpMainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(862, ((Init) next[0].getSerializableExtra(MvpMainActivity.INPUT_INIT)).lessonId);
        assertTrue(page.isFinishing());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/liveme/student/classroom/enter")));
    }

    @Test
    public void withoutItsUiConfigFileTheMixRoomStopsAtTheIntegrityStep() throws Exception {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        preStep(course, 851, 852, new JSONArray());
        StatCapture stats = StatCapture.install();
        ServiceLocator.getInstance().getService(IMvpService.class).enterMixRoomPage(course, 851, 852, "click", null);
        Intent page = shadowOf(course).getNextStartedActivity();
        download = Robolectric.buildActivity(DownLoadActivity.class, page).setup();
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return stats.names.contains("E8A_020");
        });
        int checked = stats.names.indexOf("E8A_020");
        assertEquals("-1", stats.valueOf(checked, "errorNo"));
        assertEquals("852", stats.valueOf(checked, "lessonId"));
        assertFalse(stats.names.contains("E8A_021"));
        assertTrue(ViewTree.shows(download.get().getWindow().getDecorView(), "课件下载失败，请重试"));
        assertFalse(server.requests().stream().anyMatch(r -> r.path.equals("/liveme/student/classroom/enter")));
    }

    /** The UI config passes the integrity step; the lesson-wide courseware's video preview is where its reader looks. */
    @Test
    public void itsUiConfigAndVideoPreviewDownloadedByTheRoomsOwnDownloadAreFoundByTheirReaders() throws Exception {
        JSONArray sources = new JSONArray();
        HttpServer cdn = LiveRoomEntry.serveUiConfig(sources, 9, 13);
        try {
            Activity course = Robolectric.buildActivity(Activity.class).setup().get();
            preStep(course, 871, 872, new JSONArray().put(new JSONObject().put("coursewareUrl", "").put("sourceList", sources)));
            StatCapture stats = StatCapture.install();
            StepManager.getInstance().init(871L, 872L, null, false, false, "test", 0, "");
            server.hold("/liveme/student/classroom/enter", new JSONObject().put("initroom", new JSONObject()
                    .put("roomInfo", new JSONArray().put(new JSONObject().put("liveRoomId", 99).put("roomType", 4)))
                    .put("courseInfo", new JSONObject().put("courseId", 871).put("lessonId", 872))));

            ServiceLocator.getInstance().getService(IMvpService.class).enterMixRoomPage(course, 871, 872, "click", null);
            download = Robolectric.buildActivity(DownLoadActivity.class, shadowOf(course).getNextStartedActivity()).setup();
            DownLoadActivity page = download.get();
            Intent[] next = new Intent[1];
            SignIn.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent started = shadowOf(page).getNextStartedActivity();
                if (started != null) {
                    next[0] = started;
                }
                return next[0] != null;
            });
            assertEquals(MvpMainActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("0", stats.valueOf(stats.names.indexOf("E8A_020"), "errorNo"));
            assertTrue(stats.names.contains("E8A_021"));
            assertTrue(new File(DownPathConfig.getVideoPreviewPicPath(871, 872), "config.json").isFile());
        } finally {
            cdn.stop(0);
        }
    }
}
