package com.baidu.homework.download.base.presenter;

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
import com.dradenor.course_ai.download.LiveAiDownloadActivity;
import com.dradenor.course_ai.utils.LiveAiRoomRouterJumpHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import server.ApiServer;

/**
 * The lesson download that a download page starts: a package whose address is not a web address
 * stops the download before anything is fetched, with its block code on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadBlockTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2301).put("uname", "student").put("gradeId", 3));
    }

    @After
    public void tearDown() {
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void aPackageWithoutAWebAddressBlocksTheDownloadWithCode301() throws Exception {
        server.hold("/liveui/student/aiclass/roominfo", new JSONObject()
                .put("roomInfo", new JSONObject().put("courseId", 921).put("lessonId", 922).put("liveRoomId", 95))
                .put("sourceList", new JSONObject().put("softwarePackageList", new JSONArray()
                        .put(new JSONObject().put("tid", 1).put("url", "ftp://cdn.example/app.zip").put("digest", "d41d8cd9")))));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats("/", 1_000_000, 900_000, 900_000);
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        LiveAiRoomRouterJumpHelper.Companion.beginEnterAiRoomStep(course, Uri.parse("app://courseAi/enterRoom?courseId=921&lessonId=922"));
        Intent[] download = new Intent[1];
        SignIn.waitFor(() -> {
            Intent next = shadowOf(course).getNextStartedActivity();
            if (next != null && LiveAiDownloadActivity.class.getName().equals(next.getComponent().getClassName())) {
                download[0] = next;
            }
            return download[0] != null;
        });

        LiveAiDownloadActivity page = Robolectric.buildActivity(LiveAiDownloadActivity.class, download[0]).setup().get();
        SignIn.waitFor(() -> String.join("|", ViewTree.texts(page.getWindow().getDecorView())).contains("（错误码:301）"));
    }
}
