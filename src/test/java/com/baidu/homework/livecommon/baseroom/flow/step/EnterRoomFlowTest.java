package com.baidu.homework.livecommon.baseroom.flow.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.R;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.dradenor.yike.mvp.evvelia.DownLoadActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.stream.Collectors;

import server.ApiServer;

/**
 * The room-entry flow as a live room starts it: the dual-cloud config, then the class init (its
 * live room id kept for the later steps), then the update gate and the routing by room type; a
 * failing step ends the flow with the server's message and closes the screen when asked to.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterRoomFlowTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void stopServer() {
        server.stop();
        com.baidu.homework.activity.live.update.AppUpdateStoreInfo.getInstance().clear();
    }

    private static String toastText() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        return text.getText().toString();
    }

    private List<String> paths() {
        return server.requests().stream().map(r -> r.path).collect(Collectors.toList());
    }

    @Test
    public void cloudThenInitThenRoutingByRoomType() throws Exception {
        server.hold("/liveui/student/classroom/init", new JSONObject().put("roomInfo",
                new JSONObject().put("liveRoomId", 88).put("roomType", 3).put("liveStage", 1)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        StepManager.getInstance().init(301, 302, null, false, false, "test", 0, "", true);
        StepManager.getInstance().startStep(new WeakReference<>(activity));
        Intent next = SignIn.nextStarted(activity);

        List<String> paths = paths();
        assertTrue(paths.toString(), paths.indexOf("/jxconf/cloud/reqctrl") >= 0);
        assertTrue(paths.toString(), paths.indexOf("/jxconf/cloud/reqctrl") < paths.indexOf("/liveui/student/classroom/init"));
        assertEquals(88, StepInfoCache.getInstance().getCacheValue(301, 302).getLiveRoomId());
        // A group room (type 3) goes on, after its preloading, to the lesson's download page.
        assertTrue(paths.toString(), paths.indexOf("/liveui/student/classroom/init") < paths.indexOf("/liveui/student/classroom/preloading"));
        assertEquals(DownLoadActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedInitEndsTheFlowWithTheServersMessage() throws Exception {
        server.fail("/liveui/student/classroom/init", 5001, "课程不存在");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        StepManager.getInstance().init(401, 402, null, false, false, "test", 0, "", false);
        StepManager.getInstance().startStep(new WeakReference<>(activity));
        SignIn.waitFor(() -> toastText() != null);

        assertTrue(toastText(), toastText().contains("课程不存在") || toastText().contains("5001"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void anInitWithoutRoomInfoEndsTheFlowWithTheDefaultTip() throws Exception {
        server.hold("/liveui/student/classroom/init", new JSONObject().put("roomInfo", JSONObject.NULL));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        StepManager.getInstance().init(601, 602, null, false, false, "test", 0, "", false);
        StepManager.getInstance().startStep(new WeakReference<>(activity));
        SignIn.waitFor(() -> toastText() != null);

        assertEquals("进入教室失败，请稍后重试", toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aForcedUpdateForClassEntryEndsTheFlowBeforeTheRoom() throws Exception {
        server.hold("/liveui/student/classroom/init", new JSONObject()
                .put("roomInfo", new JSONObject().put("liveRoomId", 89).put("roomType", 3))
                .put("updateInfo", new JSONObject().put("enterClass", new JSONObject().put("needUpdate", 1)
                        .put("updateUrl", "http://127.0.0.1/app.apk"))));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StepManager.hasEnterRoom = false;

        // Entering from outside the live room: the update gate runs.
        StepManager.getInstance().init(501, 502, null, false, true, "test", 0, "", false);
        StepManager.getInstance().startStep(new WeakReference<>(activity));
        SignIn.waitFor(() -> StepManager.hasEnterRoom);

        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // The room types are not reached: no in-class switches, no "unsupported room" tip.
        assertTrue(server.requests().stream().noneMatch(r -> r.path.equals("/appswitchmatch")));
        assertTrue(toastText() == null || !toastText().equals("不支持小组直播间"));
    }
}
