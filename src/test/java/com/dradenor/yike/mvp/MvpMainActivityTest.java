package com.dradenor.yike.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.message.MvpMessageDispather;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.stat.StatCapture;
import lcs.model.LcsModel;
import server.ApiServer;

/** The live lesson's room, opened as its download page opens it once the room info is in. */
@RunWith(RobolectricTestRunner.class)
public class MvpMainActivityTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2101).put("uname", "student").put("gradeId", 3));
    }

    @After
    public void tearDown() {
        // Leaving the room releases its signal dispatcher and stream; leaving the download page lets the next entry
        // open a room again.
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    /** Enters lesson 802 of course 801 through its download page, as the live lesson's entry does. */
    private MvpMainActivity enterRoom() throws Exception {
        return enterRoom(new JSONObject());
    }

    private MvpMainActivity enterRoom(JSONObject initroom) throws Exception {
        return LiveRoomEntry.enterMvp(server, 801, 802, 91, initroom, 5, 2101, 2102).get();
    }

    @Test
    public void theDownloadPageOpensTheRoomWhichBuildsItsControllerAndClassPage() throws Exception {
        StatCapture stats = StatCapture.install();
        try {
            MvpMainActivity activity = enterRoom();
            assertFalse(activity.isFinishing());
            assertEquals(802, activity.getData().lessonId);
            assertTrue(activity.getPresenter().getCurrentFragment().isAdded());
            assertNotNull(activity.getLectureView(0));
            int created = stats.names.indexOf("LIVE_ROOM_CREATE");
            assertTrue(stats.names.toString(), created >= 0);
            assertEquals("1", stats.valueOf(created, "type"));
        } finally {
            StatCapture.uninstall();
        }
    }

    @Test
    public void anEndedSessionLogsTheRoomOutInsteadOfAskingToSignInAgain() throws Exception {
        MvpMainActivity activity = enterRoom();
        // As the net layer asks the top screen when the server ends the session.
        assertFalse(activity.isNeedToReLoginDialog());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, LivingRoomViewModel.of(activity).logoutEvent.getValue());
    }

    @Test
    public void theLessonEndSignalOpensTheMarketingEndPage() throws Exception {
        MvpMainActivity activity = enterRoom(new JSONObject().put("switchConfig", new JSONArray()
                .put(new JSONObject().put("name", "marketingPopup").put("status", 1)
                        .put("configVal", new JSONObject().put("url", "http://127.0.0.1/lesson/end").toString()))));
        assertNull(activity.getAlriLixController().getTopShowWebInfo());
        LcsModel ended = new LcsModel();
        ended.sigNo = 31009;
        ended.data = new JSONObject().put("curLessonStatus", 2).toString();
        MvpMessageDispather.getInstance().doDispatchMessage(ended, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/lesson/end", activity.getAlriLixController().getTopShowWebInfo().url);
    }

    @Test
    public void inAPlainRoomFromTheEntryStepsAPageResultReachesTheCourseware() throws Exception {
        MvpMainActivity activity = LiveRoomEntry.enterByType(server, 811, 812, 92, 3, new JSONObject(), 5, 2101).get();
        Intent page = new Intent(activity, Activity.class);
        activity.startActivityForResult(page, 7);
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        WebView courseware = ViewTree.find(activity.getLectureView(0), WebView.class);
        assertEquals("javascript:window.onActivityResult&&window.onActivityResult(\"{\\\"requestCode\\\":7,\\\"resultCode\\\":-1}\")",
                shadowOf(courseware).getLastEvaluatedJavascript());
    }

    @Test
    public void inAPlainRoomFromTheEntryStepsTheLessonEndOpensTheClassEvaluation() throws Exception {
        server.hold("/courseevaluatejudge", new JSONObject().put("isShowEvaluate", 1));
        MvpMainActivity activity = LiveRoomEntry.enterByType(server, 813, 814, 92, 3, new JSONObject().put("switchConfig",
                new JSONArray().put(new JSONObject().put("name", "classFeedback").put("status", 1).put("configVal", new JSONObject()
                        .put("style", 1).put("triggerEvent", 1).put("evaluateUrl", "http://127.0.0.1/evaluate").toString()))), 5, 2101).get();
        LcsModel ended = new LcsModel();
        ended.sigNo = 31009;
        ended.data = new JSONObject().put("curLessonStatus", 2).toString();
        MvpMessageDispather.getInstance().doDispatchMessage(ended, 2);
        java.util.Map<String, WebView> pages = H5MessageManager.getInstance().getH5Controller().getWebViewMap();
        SignIn.waitFor(() -> pages.containsKey("0"));
        assertTrue(shadowOf(pages.get("0")).getLastLoadedUrl().startsWith("http://127.0.0.1/evaluate?courseId=813"));
    }

    @Test
    public void aTracedSignalIsReportedOnceAtEachLayerItReachesAndAnUntracedOneNotAtAll() throws Exception {
        enterRoom();
        StatCapture stats = StatCapture.install();
        try {
            for (int i = 0; i < 2; i++) {
                LcsModel traced = new LcsModel();
                traced.sigNo = 31234;
                traced.protocol = 1;
                traced.traceId = "trace-1";
                traced.timeProduce = 5000;
                traced.data = new JSONObject().toString();
                MvpMessageDispather.getInstance().doDispatchMessage(traced);
            }
            LcsModel untraced = new LcsModel();
            untraced.sigNo = 31235;
            untraced.protocol = 1;
            untraced.data = new JSONObject().toString();
            MvpMessageDispather.getInstance().doDispatchMessage(untraced);
            shadowOf(Looper.getMainLooper()).idle();

            java.util.List<String> layers = new java.util.ArrayList<>();
            for (int i = 0; i < stats.names.size(); i++) {
                if ("LIVE_SIGNAL_TRACE".equals(stats.names.get(i))) {
                    assertEquals("31234", stats.valueOf(i, "mg"));
                    assertEquals("trace-1", stats.valueOf(i, "trd"));
                    layers.add(stats.valueOf(i, "ro"));
                }
            }
            // The long link's arrival (7), then the arrival on the device (2), each once.
            assertEquals(java.util.Arrays.asList("7", "2"), layers);
        } finally {
            StatCapture.uninstall();
        }
    }

    private static boolean toasted(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(t -> (ViewTree.withText(t.getView(), text) != null));
    }

    @Test
    public void aRoomWithoutItsRoomInfoOrASignedInUserClosesAtOnce() {
        Intent noInfo = new Intent(RuntimeEnvironment.getApplication(), MvpMainActivity.class);
        assertTrue(Robolectric.buildActivity(MvpMainActivity.class, noInfo).setup().get().isFinishing());
        assertTrue(toasted("课程信息验证失败"));

        ServiceProvider.get(UserService.class).logout(false);
        Init init = new Init();
        init.courseId = 801;
        init.lessonId = 802;
        Intent signedOut = new Intent(RuntimeEnvironment.getApplication(), MvpMainActivity.class).putExtra("init", init);
        assertTrue(Robolectric.buildActivity(MvpMainActivity.class, signedOut).setup().get().isFinishing());
        assertTrue(toasted("用户未登录"));
    }
}
