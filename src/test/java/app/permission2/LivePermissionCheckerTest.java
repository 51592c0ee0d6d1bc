package app.permission2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.download.LivePermissionFragment;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.aienterroom.constructor.LiveAiRoomInfoRequest;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.player.callback.PlayerActionListener;
import app.report.TrackEvent;
import flowcallback.ResultCallback;
import server.ApiServer;

/**
 * Before a lesson's download: once the lesson's room info is loaded, a missing permission is
 * pointed out once per lesson (every time with the speech permission switch on), a granted one
 * never; the permission page then waits for the permissions it needs.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePermissionCheckerTest {
    private static final String[] MIC = {Manifest.permission.RECORD_AUDIO};
    private final ApiServer server = new ApiServer();
    private String host;
    private ActivityController<LiveBaseActivity> screen;
    private LiveBaseActivity activity;

    @Before
    public void setUp() throws Exception {
        host = ServerHostConfig.getHost();
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        screen = Robolectric.buildActivity(LiveBaseActivity.class).setup();
        activity = screen.get();
    }

    @After
    public void tearDown() {
        server.stop();
        ServerHostConfig.setHost(host);
    }

    /** The room info request that the AI room's entry chain sends for the lesson. */
    private void enterLesson(long courseId, long lessonId, int speechPermission) throws Exception {
        server.hold("/liveui/student/aiclass/roominfo", new JSONObject().put("switchConfig", new JSONArray()
                .put(new JSONObject().put("name", "speechPermission").put("status", speechPermission))));
        AtomicBoolean done = new AtomicBoolean();
        TrackEvent step = new TrackEvent(courseId, lessonId, 1L, "zyb://course/ai", System.currentTimeMillis(), -1, -1, "click");
        new LiveAiRoomInfoRequest(activity, step, new ResultCallback<LiveAiRoomInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(LiveAiRoomInfo data) {
                done.set(true);
            }

            @Override
            public void onError(String errorMessage, NetError error) {
                done.set(true);
            }
        }).execute();
        SignIn.waitFor(done::get);
    }

    @Test
    public void missingPermissionIsPointedOutOncePerLesson() throws Exception {
        enterLesson(7101, 8101, 0);
        assertTrue(LivePermissionChecker.INSTANCE.shouldShowPermissionTip(7101, 8101, MIC));
        assertFalse(LivePermissionChecker.INSTANCE.shouldShowPermissionTip(7101, 8101, MIC));
        enterLesson(7101, 8102, 0);
        assertTrue(LivePermissionChecker.INSTANCE.shouldShowPermissionTip(7101, 8102, MIC));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
        enterLesson(7101, 8103, 0);
        assertFalse(LivePermissionChecker.INSTANCE.shouldShowPermissionTip(7101, 8103, MIC));
    }

    @Test
    public void withTheSpeechPermissionSwitchOnEveryEntryPointsItOut() throws Exception {
        enterLesson(7102, 8201, 1);
        assertTrue(LivePermissionChecker.INSTANCE.shouldShowPermissionTip(7102, 8201, MIC));
        assertTrue(LivePermissionChecker.INSTANCE.shouldShowPermissionTip(7102, 8201, MIC));
    }

    /** The permission page as the download screen shows it for the lesson. */
    private View openPage(long courseId, long lessonId, List<String> outcomes) {
        LivePermissionFragment page = LivePermissionFragment.LivePermissionFragmentFactory.newInstance(false, courseId, lessonId);
        page.setPermissionListener(new PlayerActionListener() {
            @Override
            public void onDismiss() {
                outcomes.add("dismiss");
            }

            @Override
            public void onReset() {
                outcomes.add("reset");
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void thePermissionPageLeavesOnceMicAndCameraAreOn() throws Exception {
        enterLesson(7103, 8301, 0);
        List<String> outcomes = new ArrayList<>();
        View content = openPage(7103, 8301, outcomes);
        assertTrue(ViewTree.withText(content, "开启麦克风") != null && ViewTree.withText(content, "开启摄像头") != null);
        assertTrue(outcomes.isEmpty());

        // The user turns both on in the system settings and comes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ViewTree.withText(content, "麦克风已开启") != null && ViewTree.withText(content, "摄像头已开启") != null);
        assertEquals(List.of("dismiss"), outcomes);
        assertTrue(ViewTree.withText(ShadowToast.getLatestToast().getView(), "权限开启成功") != null);
    }

    @Test
    public void withTheSpeechSwitchOnThePageAsksForTheMicBeforeGoingOn() throws Exception {
        enterLesson(7104, 8401, 1);
        List<String> outcomes = new ArrayList<>();
        View content = openPage(7104, 8401, outcomes);
        assertTrue(ViewTree.withText(content, "和AI老师对话需要开启麦克风") != null);

        ViewTree.withText(content, "下一步").performClick();
        assertTrue(outcomes.isEmpty());
        assertTrue(ViewTree.withText(ShadowToast.getLatestToast().getView(), "请开启麦克风权限") != null);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ViewTree.withText(content, "麦克风已开启") != null);
        ViewTree.withText(content, "下一步").performClick();
        ViewTree.withText(content, "关闭").performClick();
        assertEquals(List.of("dismiss", "reset"), outcomes);
    }
}
