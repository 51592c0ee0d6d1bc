package com.dradenor.course_ai.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.dradenor.course_ai.utils.LiveAiRoomRouterJumpHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.stat.StatCapture;
import server.ApiServer;

/** The AI class entered as a lesson link enters it: its steps, then the download page and its setup tasks. */
@RunWith(RobolectricTestRunner.class)
public class LiveAiDownloadPageTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2201).put("uname", "student").put("gradeId", 3));
    }

    @After
    public void tearDown() {
        FirstStart.restore();
        server.stop();
    }

    /** Waits for the page to start a screen of the kind, past the others it starts meanwhile. */
    private static Intent next(Activity from, Class<?> kind) throws Exception {
        Intent[] found = new Intent[1];
        SignIn.waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && kind.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aLessonWhoseRecordedSignalsAreMissingStopsAtTheDownloadPageWithError801() throws Exception {
        server.hold("/liveui/student/aiclass/roominfo", new JSONObject()
                .put("roomInfo", new JSONObject().put("courseId", 901).put("lessonId", 902).put("liveRoomId", 93)));
        // The pupil has allowed the storage the lesson is downloaded to, the camera and the
        // microphone, and the storage has room for the lesson.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats("/", 1_000_000, 900_000, 900_000);
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        LiveAiRoomRouterJumpHelper.Companion.beginEnterAiRoomStep(course, Uri.parse("app://courseAi/enterRoom?courseId=901&lessonId=902"));
        Intent download = next(course, LiveAiDownloadActivity.class);
        assertEquals(902, download.getLongExtra("lessonId", 0));

        LiveAiDownloadActivity page = Robolectric.buildActivity(LiveAiDownloadActivity.class, download).setup().get();
        SignIn.waitFor(() -> (ViewTree.withText(page.getWindow().getDecorView(), "进入教室失败，请关闭页面后重试 (错误码:801)") != null));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void theDownloadPageReportsItsPassedSpaceCheckForTheLesson() throws Exception {
        server.hold("/liveui/student/aiclass/roominfo", new JSONObject()
                .put("roomInfo", new JSONObject().put("courseId", 911).put("lessonId", 912).put("liveRoomId", 94)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats("/", 1_000_000, 900_000, 900_000);
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        LiveAiRoomRouterJumpHelper.Companion.beginEnterAiRoomStep(course, Uri.parse("app://courseAi/enterRoom?courseId=911&lessonId=912"));
        Intent download = next(course, LiveAiDownloadActivity.class);
        StatCapture stats = StatCapture.install();
        try {
            LiveAiDownloadActivity page = Robolectric.buildActivity(LiveAiDownloadActivity.class, download).setup().get();
            // The pupil had allowed everything, so no permission step; the space check passes.
            SignIn.waitFor(() -> stats.names.contains("HBR_007"));
            assertFalse(stats.names.contains("HBR_006"));
            int spaceCheck = stats.names.indexOf("HBR_007");
            assertEquals("911", stats.valueOf(spaceCheck, "courseID"));
            assertEquals("912", stats.valueOf(spaceCheck, "lessonID"));
            assertFalse(page.isFinishing());
        } finally {
            StatCapture.uninstall();
        }
    }
}
