package com.syronix.airclass.live.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.utils.DateUtils;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;
import com.syronix.airclass.live.R;
import com.syronix.airclass.live.plugin.counttime.CountTimeView;
import com.syronix.airclass.live.plugin.mic.micmembers.handsup.HandsUpView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.live.ActionGate;
import lcs.model.LcsModel;
import server.ApiServer;

/** The live room's signal-driven plugins, in the room that the entry flow opens. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomSignalPluginsTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2301).put("uname", "student").put("gradeId", 3));
    }

    @After
    public void tearDown() {
        // Leaving the room takes its plugins off the shared signal dispatchers.
        if (room != null) {
            room.close();
        }
        FirstStart.restore();
        server.stop();
    }

    private LiveRoomActivity enterRoom(long courseId, long lessonId, JSONObject initroom) throws Exception {
        room = LiveRoomEntry.open(server, courseId, lessonId, initroom);
        return room.get();
    }

    private static void signal(int sigNo, JSONObject data) {
        LcsModel model = new LcsModel();
        model.sigNo = sigNo;
        model.msgId = System.nanoTime();
        model.data = data.toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Enters a lesson that starts millisAway from now, its countdown switch on; returns what the countdown shows. */
    private String countdown(long courseId, long lessonId, long millisAway) throws Exception {
        LiveRoomActivity activity = enterRoom(courseId, lessonId, new JSONObject()
                .put("courseInfo", new JSONObject().put("lessonStartTime", DateUtils.getApproximateServerTimeMillis() + millisAway))
                .put("switchConfig", new JSONArray().put(new JSONObject().put("name", "countDownSwitch").put("status", 1))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        CountTimeView countdown = (CountTimeView) ViewTree.find(activity.getWindow().getDecorView(), CountTimeView.class);
        assertNotNull(countdown);
        return ((TextView) countdown.findViewById(2131364325)).getText().toString();
    }

    @Test
    public void aLessonNotYetStartedShowsTheCountdownWhenItsSwitchIsOn() throws Exception {
        assertTrue(countdown(721, 722, 600_000).startsWith("距离上课还有 09:5"));
    }

    @Test
    public void aLessonAnHourAndAHalfAwayCountsDownInWholeMinutes() throws Exception {
        String shown = countdown(741, 742, 5_400_000);
        assertTrue(shown, shown.startsWith("距离上课还有 89:5"));
    }

    @Test
    public void theTutorsWeChatSignalShowsThePanelWhoseCopyButtonCopiesTheId() throws Exception {
        LiveRoomActivity activity = enterRoom(731, 732, new JSONObject());
        signal(31012, new JSONObject().put("wxId", "tutor_wx_88").put("hasQrcode", 0));
        activity.findViewById(R.id.plugin_duxue_weixin_copy_button).performClick();
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("tutor_wx_88", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aRedPacketSignalShowsThePacketWhoseTapClaimsTheScoreAndTheCloseSignalRemovesIt() throws Exception {
        LiveRoomActivity activity = enterRoom(701, 702, new JSONObject());
        signal(31031, new JSONObject().put("theme", "课堂红包"));
        View packet = activity.findViewById(R.id.hb_loading_container);
        assertNotNull(packet);
        assertEquals("课堂红包", ((TextView) activity.findViewById(R.id.hb_message_text)).getText().toString());

        server.hold("/coursescorereceiveredenvelope", new JSONObject()
                .put("scoreInfo", new JSONObject().put("score", 5).put("comment", "手气不错")));
        // The tap gate lets one action through each 500 ms, and its last pass may be an earlier
        // test's (each test's clock starts again): the clock runs on until the gate is open.
        while (!ActionGate.Companion.tryPass()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        packet.performClick();
        SignIn.waitFor(() -> activity.findViewById(R.id.hb_result_container).getVisibility() == View.VISIBLE);
        assertEquals("手气不错", ((TextView) activity.findViewById(R.id.hb_title_text)).getText().toString());
        assertEquals("5", ((TextView) activity.findViewById(R.id.hb_description_text)).getText().toString());
        assertEquals("702", server.requests().stream().filter(r -> r.path.equals("/coursescorereceiveredenvelope"))
                .findFirst().get().params.get("mLessonId"));

        signal(31032, new JSONObject());
        assertNull(activity.findViewById(R.id.hb_loading_container));
    }

    @Test
    public void theMicSignalsShowAndTakeAwayTheHandsUpButton() throws Exception {
        LiveRoomActivity activity = enterRoom(711, 712, new JSONObject());
        signal(15008, new JSONObject());
        View handsUp = ViewTree.find(activity.getWindow().getDecorView(), HandsUpView.class);
        assertNotNull(handsUp);
        assertTrue(handsUp.isShown());
        signal(15009, new JSONObject());
        assertFalse(handsUp.isShown());
    }

    @Test
    public void aSignInElsewhereForThisLessonShowsTheNoticeWhoseButtonLeavesTheRoom() throws Exception {
        LiveRoomActivity activity = enterRoom(731, 732, new JSONObject());
        signal(31039, new JSONObject().put("lessonId", 999).put("milliSecond", 5));
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(before == null || !before.isShowing());

        signal(31039, new JSONObject().put("lessonId", 732).put("milliSecond", 5));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        View leave = ViewTree.withText(notice.getWindow().getDecorView(), "退出教室");
        assertNotNull(ViewTree.withText(notice.getWindow().getDecorView(), "你的账号已在别处登录，无法继续观看直播，请退出教室"));
        leave.performClick();
        assertTrue(activity.isFinishing());
    }
}
