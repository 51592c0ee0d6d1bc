package com.baidu.homework.livecommon.baseroom.flow.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.baseroom.flow.cache.ForeignCache;
import com.dradenor.yike.mvp.MvpMainActivity;
import com.dradenor.yike.mvp.evvelia.DownLoadActivity;
import com.dradenor.yike.mvp.playback.MvpPlayBackActivity;
import com.dradenor.yike.mvp.playback.plugin.video.MvpPlayBackVideo;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.ref.WeakReference;
import java.time.Duration;

import server.ApiServer;

/**
 * Rooms from a lesson's entry steps: the old MVP room (type 3), a SaaS mix room (type 4) and a foreign room (type 6),
 * which plays its source video's replay.
 */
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

    @Test
    public void inTheOldMvpRoomTheControlBarsBackAndTheBackKeyAskToLeaveAndLeavingFinishesTheRoom() throws Exception {
        MvpMainActivity room = LiveRoomEntry.enterByType(server, 933, 934, 93, 3, new JSONObject(), 4, 2301).get();
        room.findViewById(R.id.control_bar_back).performClick();
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        asked.dismiss();
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog askedAgain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(asked, askedAgain);
        assertFalse(room.isFinishing());
        askedAgain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.isFinishing());
    }

    /** Runs a lesson's entry steps for a foreign room (type 6) whose initroom answer holds room. */
    private Activity enterForeignRoom(long lessonId, JSONObject room) throws Exception {
        server.hold("/liveui/student/classroom/init", new JSONObject().put("roomInfo",
                new JSONObject().put("liveRoomId", 96).put("roomType", 6).put("liveStage", 1)));
        server.hold("/liveui/student/classroom/initroom", new JSONObject()
                .put("roomInfo", new JSONArray().put(room.put("liveRoomId", 96).put("roomType", 6)))
                .put("courseInfo", new JSONObject().put("courseId", 961).put("lessonId", lessonId)));
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        // A device with OpenGL ES 2, which the replay's courseware needs.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) course.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        StepManager.getInstance().init(961, lessonId, null, false, false, "test", 0, "", true);
        StepManager.getInstance().startStep(new WeakReference<>(course));
        return course;
    }

    @Test
    public void aForeignRoomsStepsAskTheReplayForItsSourceVideoAndPlayIt() throws Exception {
        Activity course = enterForeignRoom(962, new JSONObject()
                .put("sourceVideoItem", new JSONObject().put("courseId", 951).put("lessonId", 952)));
        Intent page = SignIn.nextStarted(course);
        ApiServer.Received replay = SignIn.request(server, r -> r.path.equals("/playback"));
        assertEquals("951", replay.params.get("courseId"));
        assertEquals("952", replay.params.get("lessonId"));
        ActivityController<DownLoadActivity> download = Robolectric.buildActivity(DownLoadActivity.class, page).setup();
        Intent next = SignIn.nextStarted(download.get());
        assertEquals(MvpPlayBackActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MvpPlayBackActivity> played = Robolectric.buildActivity(MvpPlayBackActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(MvpPlayBackVideo.getInstance().getCurrentPosition() > 0);
        played.pause().stop().destroy();
        download.pause().stop().destroy();
    }

    @Test
    public void aForeignRoomWithoutASourceVideoOpensNoReplay() throws Exception {
        Activity course = enterForeignRoom(963, new JSONObject());
        SignIn.waitFor(() -> ForeignCache.getInstance().getValueOrNull(961, 963) != null);
        assertNull(shadowOf(course).getNextStartedActivity());
        assertFalse(asked("/playback"));
    }
}
