package com.dradenor.yike.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.imsdk.LcsManager;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import java.time.Duration;

import app.prefs3.KvStore;
import app.stat.StatCapture;
import app.live.signal.SignalConnector;
import lcs.model.ClassroomConfig;
import lcs.model.LcsModel;
import server.ApiServer;
import server.LcsServer;

/** The full-screen live room, opened as the room-entry flow opens it for a three-screen lesson. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {
    private final ApiServer server = new ApiServer();
    private final List<ActivityController<LiveRoomActivity>> rooms = new ArrayList<>();

    private String host;

    @Before
    public void setUp() throws Exception {
        host = server.start(0);
        ServerHostConfig.setHost(host);
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2001).put("uname", "student").put("gradeId", 3));
    }

    @After
    public void tearDown() {
        // Leaving the rooms takes them off the shared signal dispatchers, so no later room's signals reach them.
        rooms.forEach(ActivityController::close);
        FirstStart.restore();
        server.stop();
    }

    /** Runs the entry flow for a lesson whose rooms 88 and 89 are both three-screen rooms; opens the room it starts. */
    private ActivityController<LiveRoomActivity> enterRoom(long courseId, long lessonId) throws Exception {
        return enterRoom(courseId, lessonId, new JSONObject());
    }

    private ActivityController<LiveRoomActivity> enterRoom(long courseId, long lessonId, JSONObject initroom) throws Exception {
        server.hold("/liveui/student/classroom/init", new JSONObject().put("roomInfo",
                new JSONObject().put("liveRoomId", 88).put("roomType", 1).put("liveStage", 1)));
        server.hold("/liveui/student/classroom/initroom", initroom
                .put("roomInfo", initroom.has("roomInfo") ? initroom.get("roomInfo") : new JSONArray()
                        .put(new JSONObject().put("liveRoomId", 88).put("roomType", 1).put("lessonStatus", 1))
                        .put(new JSONObject().put("liveRoomId", 89).put("roomType", 1).put("lessonStatus", 1)))
                .put("courseInfo", new JSONObject().put("courseId", courseId).put("lessonId", lessonId)));
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        StepManager.getInstance().init(courseId, lessonId, null, false, false, "test", 0, "", true);
        StepManager.getInstance().startStep(new WeakReference<>(course));
        Intent[] room = new Intent[1];
        // The room, among what else the app starts meanwhile (the sign-in's next screens).
        SignIn.waitFor(() -> {
            Intent next = shadowOf(course).getNextStartedActivity();
            if (next != null && LiveRoomActivity.class.getName().equals(next.getComponent().getClassName())) {
                room[0] = next;
            }
            return room[0] != null;
        });
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, room[0]).setup();
        rooms.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void theEntryFlowOpensTheRoomWithItsPresenterAndChat() throws Exception {
        LiveRoomActivity activity = enterRoom(601, 602).get();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getPresenter());
        assertEquals(88, activity.getData().liveRoomId);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ChatRoomFragment && f.getView() != null));
    }

    @Test
    public void theRoomConnectsToTheLongConnectionItsConfigNames() throws Exception {
        // A room that an earlier test left without finishing keeps the shared connector started.
        SignalConnector.getInstance().release4();
        LcsServer lcs = new LcsServer();
        int port = lcs.start(0);
        try {
            JSONObject idc = new JSONObject().put("wsHost", "127.0.0.1").put("wsPort", port)
                    .put("wssHost", "127.0.0.1").put("wssPort", lcs.startTls());
            JSONObject sign = new JSONObject().put("connSign", "room-sign").put("product", "fudao").put("imUserType", 1)
                    .put("signAvailableTime", System.currentTimeMillis() + 3_600_000L)
                    .put("idc", new JSONObject().put("idcList", new JSONArray().put(idc)));
            ActivityController<LiveRoomActivity> room = enterRoom(641, 642, new JSONObject().put("lcsConfig", new JSONArray()
                    .put(new JSONObject().put("liveRoomId", 89).put("longConnSign", new JSONObject().put("connSign", "other-room")))
                    .put(new JSONObject().put("liveRoomId", 88).put("longConnSign", sign))));
            SignIn.waitFor(() -> lcs.openConnections() == 1);
            String path = lcs.paths().get(0);
            assertTrue(path, path.startsWith("/elive?secsign=room-sign") && path.contains("product=fudao"));
            room.get().finish();
        } finally {
            LcsManager.getInstance().release2();
            ClassroomConfig.getInstance().setLcsConfig(null);
            lcs.stop();
        }
    }

    @Test
    public void aTeacherSwitchSignalWaitsWhileStoppedThenRebuildsTheRoomInPlace() throws Exception {
        ActivityController<LiveRoomActivity> controller = enterRoom(611, 612);
        LiveRoomActivity activity = controller.get();
        LiveRoomPresenter first = activity.getPresenter();
        controller.pause().stop();
        LcsModel change = new LcsModel();
        change.sigNo = 31050;
        change.data = new JSONObject().put("toLiveRoomId", 89).put("enterClassFlowType", 0).toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(change, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(88, activity.getData().liveRoomId);
        assertSame(first, activity.getPresenter());

        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(89, activity.getData().liveRoomId);
        assertNotSame(first, activity.getPresenter());
        assertFalse(activity.isFinishing());
    }

    private static void pressBack(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backRemindsOfTheNextLessonOnceADayElseAsksToConfirmAndLeavesWithTheLessonIds() throws Exception {
        LiveRoomActivity first = enterRoom(621, 622).get();
        pressBack(first);
        android.app.AlertDialog reminder = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定离开吗？记得按时来上下节课哦", shadowOf(reminder).getMessage().toString());
        assertFalse(first.isFinishing());
        reminder.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
        assertEquals(8713, shadowOf(first).getResultCode());
        assertEquals(622, shadowOf(first).getResultIntent().getLongExtra("live_class_lesson_id", 0));

        // The same course again that day: the plain exit question.
        LiveRoomActivity again = enterRoom(621, 623).get();
        pressBack(again);
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView exit = confirm.findViewById(com.baidu.homework.R.id.base_dialog_button_right);
        assertEquals("退出", exit.getText().toString());
        exit.performClick();
        SignIn.waitFor(again::isFinishing);
        assertEquals(8713, shadowOf(again).getResultCode());
        assertEquals(623, shadowOf(again).getResultIntent().getLongExtra("live_class_lesson_id", 0));
    }

    @Test
    public void aSessionEndedElsewhereShowsTheLogoutNoticeAndStopsTheRoomsSignals() throws Exception {
        // The room's first request is answered "signed in elsewhere".
        server.fail("/homeworkstatus", 12, "登录已失效，请重新登录");
        LiveRoomActivity activity = enterRoom(631, 632).get();
        SignIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ViewTree.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你的账号已在别处登录，无法继续观看直播，请退出教室") != null);
        ViewTree.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出教室").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLessonWithItsSignInDueShowsTheSignInPageOnEntering() throws Exception {
        JSONObject initroom = new JSONObject()
                .put("switchConfig", new JSONArray().put(new JSONObject().put("name", "signSwitch").put("status", 1)))
                .put("studentInfo", new JSONObject().put("signData", new JSONObject().put("signinStatus", 1).put("isFirst", 1)
                        .put("pageUrl", "http://127.0.0.1/signin")));
        LiveRoomActivity activity = enterRoom(1781, 1782, initroom).get();
        // The room recovers its state (the sign-in among it) two seconds after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SignIn.waitFor(() -> activity.getAlriLixController().getTopShowWebInfo() != null);
        assertTrue(activity.getAlriLixController().getTopShowWebInfo().url.startsWith("http://127.0.0.1/signin"));
    }

    @Test
    public void afterAnsweringTheYesNoCardTheClassRatesShowOnIt() throws Exception {
        LiveRoomActivity activity = enterRoom(1791, 1792).get();
        signal(31008, new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        View yes = activity.findViewById(com.baidu.homework.R.id.whether_second_layout);
        yes.findViewById(com.baidu.homework.R.id.whethercard_clicked_layout).performClick();
        View loading = activity.findViewById(com.baidu.homework.R.id.whethercard_loading);
        SignIn.waitFor(() -> loading.getVisibility() == View.GONE);
        signal(31019, new JSONObject().put("yesRate", 72).put("noRate", 28));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 400,
                android.graphics.Bitmap.Config.ARGB_8888));
        yes.findViewById(com.baidu.homework.R.id.whethercard_rate_view).draw(canvas);
        assertEquals("72%", shadowOf(canvas).getDrawnTextEvent(0).text);
    }

    @Test
    public void anAuditWithNoTimeLeftEndsAtTheMarketingPage() throws Exception {
        JSONObject initroom = new JSONObject()
                .put("switchConfig", new JSONArray()
                        .put(new JSONObject().put("name", "marketCountDownToast").put("status", 1))
                        .put(new JSONObject().put("name", "marketingPopup").put("status", 1)
                                .put("configVal", new JSONObject().put("url", "http://127.0.0.1/pay/end").toString())))
                .put("appConfig", new JSONObject().put("pangtingConfig", new JSONObject().put("duration", 600)))
                .put("studentInfo", new JSONObject().put("curcalcDuration", 600));
        LiveRoomActivity activity = enterRoom(641, 642, initroom).get();
        assertEquals("http://127.0.0.1/pay/end", activity.getAlriLixController().getTopShowWebInfo().url);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRecreatedRoomRebuildsAndAsksTheSignalsToRestore() throws Exception {
        ActivityController<LiveRoomActivity> controller = enterRoom(651, 652).recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LiveRoomActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getPresenter());
        assertTrue(shadowOf(activity.getApplication()).getShownToasts().stream().anyMatch(t -> ViewTree.withText(t.getView(), "页面恢复中…") != null));
    }

    @Test
    public void aRedBagSignalBuildsItsPluginOnDemandAndShowsTheBag() throws Exception {
        LiveRoomActivity activity = enterRoom(661, 662).get();
        LcsModel redBag = new LcsModel();
        redBag.sigNo = 31031;
        redBag.msgId = 7;
        redBag.data = new JSONObject().put("theme", "课堂红包来啦").toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(redBag, 1);
        SignIn.waitFor(() -> ViewTree.withText(activity.findViewById(android.R.id.content), "课堂红包来啦") != null);
    }

    @Test
    public void theLessonEndSignalRemindsOfTheNextLessonThenLeaves() throws Exception {
        LiveRoomActivity activity = enterRoom(671, 672).get();
        LcsModel ended = new LcsModel();
        ended.sigNo = 31009;
        ended.data = new JSONObject().put("curLessonStatus", 2).put("timeStamp", 100).toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(ended, 1);
        SignIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.app.AlertDialog reminder = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("本节课已结束，记得按时来上下节课哦", shadowOf(reminder).getMessage().toString());
        reminder.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(8713, shadowOf(activity).getResultCode());
    }

    @Test
    public void aScoreSignalShowsTheTotalOnTheBarAndTheTeachersVoiceComment() throws Exception {
        LiveRoomActivity activity = enterRoom(681, 682).get();
        LcsModel score = new LcsModel();
        score.sigNo = 31027;
        score.data = new JSONObject().put("score", 3).put("totalScore", 12).put("comment", "读得真好").put("vcType", 1).toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(score, 1);
        SignIn.waitFor(() -> ViewTree.withText(activity.findViewById(android.R.id.content), "学分 12") != null);
        assertTrue(shadowOf(activity.getApplication()).getShownToasts().stream().anyMatch(t -> ViewTree.withText(t.getView(), "读得真好  +3") != null));
    }

    @Test
    public void aRoomLeftInTheBackgroundReportsItsStopThenAHeartbeatAMinuteLater() throws Exception {
        ActivityController<LiveRoomActivity> controller = enterRoom(691, 692);
        StatCapture stats = StatCapture.install();
        try {
            controller.pause().stop();
            int stop = stats.names.indexOf("LIVE_ROOM_STOP");
            assertTrue(stats.names.toString(), stop >= 0);
            assertEquals("692", stats.valueOf(stop, "lessonId"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
            assertFalse(stats.names.contains("LIVE_ROOM_HEARTBEAT"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            int heartbeat = stats.names.indexOf("LIVE_ROOM_HEARTBEAT");
            assertTrue(stats.names.toString(), heartbeat >= 0);
            assertEquals("691", stats.valueOf(heartbeat, "courseId"));
        } finally {
            StatCapture.uninstall();
        }
    }

    /** Sends a room signal as the long link hands it on. */
    private static void signal(int sigNo, JSONObject data) {
        LcsModel model = new LcsModel();
        model.sigNo = sigNo;
        model.data = data.toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
    }

    /** Puts a small picture on the server and answers its address. */
    private String uploadPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpURLConnection c = (HttpURLConnection) new URL(host + "/picture").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XB");
        try (OutputStream out = c.getOutputStream()) {
            out.write("--XB\r\nContent-Disposition: form-data; name=\"file\"; filename=\"ad.png\"\r\n\r\n"
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(png.toByteArray());
            out.write("\r\n--XB--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return host + new JSONObject(answer).getJSONObject("data").getString("url");
    }

    @Test
    public void anAdShownThreeTimesShowsOnceMoreThenNoMore() throws Exception {
        String pre = uploadPicture();
        JSONObject adMaterial = new JSONObject()
                .put("preClass", new JSONObject().put("type", 1).put("url", pre))
                .put("postClass", new JSONObject().put("type", 1).put("url", pre + "&post=1"));
        KvStore.putInt(pre, 3);
        LiveRoomActivity activity = enterRoom(1701, 1702, new JSONObject().put("appConfig", new JSONObject().put("adMaterial", adMaterial))).get();
        signal(31009, new JSONObject().put("curLessonStatus", 0).put("timeStamp", 100));
        SignIn.waitFor(() -> KvStore.getUserInt(pre) == 4);
        View tip = ViewTree.withText(activity.findViewById(android.R.id.content), "老师正在火速赶来，请耐心等待哦~");
        assertEquals(View.VISIBLE, ((View) tip.getParent()).getVisibility());

        // Played four times now: the next room shows it no more.
        LiveRoomActivity again = enterRoom(1701, 1703, new JSONObject().put("appConfig", new JSONObject().put("adMaterial", adMaterial))).get();
        signal(31009, new JSONObject().put("curLessonStatus", 0).put("timeStamp", 100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ViewTree.withText(again.findViewById(android.R.id.content), "老师正在火速赶来，请耐心等待哦~"));
        assertEquals(4, KvStore.getUserInt(pre));
    }

    @Test
    public void anImpAdRoomShowsItsAdAndOffersItsExitPageOnBackThreeTimesBeforeAskingToLeave() throws Exception {
        JSONObject initroom = new JSONObject().put("switchConfig", new JSONArray()
                .put(new JSONObject().put("name", "impSwitch").put("status", 1).put("configVal", new JSONObject()
                        .put("url", "http://127.0.0.1/imp/page").put("requestUrl", "http://127.0.0.1/imp/ad").toString())));
        // The next-lesson reminder was seen today already.
        KvStore.putBool("next_live_notify_1711_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), true);
        LiveRoomActivity activity = enterRoom(1711, 1712, initroom).get();
        assertNotNull(ViewTree.find(activity.findViewById(android.R.id.content), HybridWebView.class, web -> String.valueOf(web.getFirstUrl())
                .startsWith("http://127.0.0.1/imp/page?courseId=1711&lessonId=1712&liveRoomId=88")));

        for (int i = 0; i < 3; i++) {
            pressBack(activity);
            assertEquals("http://127.0.0.1/imp/page?outRoom=1", activity.getAlriLixController().getTopShowWebInfo().url);
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
        pressBack(activity);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertNotNull(ViewTree.withText(confirm.getWindow().getDecorView(), "确认要退出教室吗？"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theRecommendSwitchShowsTheSalesBubbleWhoseTapOpensTheRecommendPage() throws Exception {
        JSONObject initroom = new JSONObject().put("switchConfig", new JSONArray()
                .put(new JSONObject().put("name", "showRecommendSwitch").put("status", 1).put("configVal",
                        new JSONObject().put("recommend", "http://127.0.0.1/recommend/1721").toString())));
        LiveRoomActivity activity = enterRoom(1721, 1722, initroom).get();
        ImageView entry = ViewTree.find(activity.findViewById(android.R.id.content), ImageView.class,
                image -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId()
                        == com.baidu.homework.R.drawable.live_commerce_bubble_entrance);
        assertNotNull(entry);
        View panel = activity.findViewById(com.baidu.homework.R.id.banner_exchange_code_web_layout);
        assertEquals(View.GONE, panel.getVisibility());
        entry.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        HybridWebView page = activity.findViewById(com.baidu.homework.R.id.banner_exchange_code_voucher_web);
        assertTrue(page.getFirstUrl(), page.getFirstUrl().startsWith("http://127.0.0.1/recommend/1721"));
    }

    @Test
    public void theRoomRestoresTheClassChatBanItFindsOnEntry() throws Exception {
        server.hold("/liveui/student/classroom/signalrestore", new JSONObject().put("featureStatus", new JSONObject()
                .put("chat", new JSONObject().put("liveRoom", new JSONObject().put("status", 1).put("scene", 1)))));
        LiveRoomActivity activity = enterRoom(1731, 1732, new JSONObject().put("switchConfig", new JSONArray()
                .put(new JSONObject().put("name", "chatSwitch").put("status", 1)))).get();
        assertNull(ViewTree.withText(activity.findViewById(android.R.id.content), "全班禁言中"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SignIn.waitFor(() -> ViewTree.withText(activity.findViewById(android.R.id.content), "全班禁言中") != null);
        assertNotNull(ViewTree.withText(activity.findViewById(android.R.id.content), "禁言中"));
    }

    @Test
    public void theRealNameSwitchAsksWhetherToShowTheStudentsRealNameAndKeepsTheChoice() throws Exception {
        SignIn.as(server, new JSONObject().put("uid", 2002).put("uname", "student").put("gradeId", 3).put("studentName", "王小明"));
        LiveRoomActivity activity = enterRoom(1735, 1736, new JSONObject().put("switchConfig", new JSONArray()
                .put(new JSONObject().put("name", "popupStatus").put("status", 1)))).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SignIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ViewTree.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "王小明") != null);
        ViewTree.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "显示").performClick();
        assertTrue(live.realname.RealNameUtils.isRealNameShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theVideosBufferTimeHoldsBackTheSignalsThatWaitForTheVideo() throws Exception {
        LiveRoomActivity activity = enterRoom(1741, 1742).get();
        try {
            signal(15021, new JSONObject().put("videoBufferTime", 3));
            LcsModel redBag = new LcsModel();
            redBag.sigNo = 31031;
            redBag.msgId = 8;
            redBag.data = new JSONObject().put("theme", "晚到的红包").toString();
            RoomMessageDispatcher.getInstance().doDispatchMessage(redBag, 1);
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertNull(ViewTree.withText(activity.findViewById(android.R.id.content), "晚到的红包"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            SignIn.waitFor(() -> ViewTree.withText(activity.findViewById(android.R.id.content), "晚到的红包") != null);
        } finally {
            signal(15021, new JSONObject().put("videoBufferTime", 0));
        }
    }

    @Test
    public void streamSignalsSwitchTheAddressStopForARestartAndPlayAgainInClass() throws Exception {
        LiveRoomActivity activity = enterRoom(1751, 1752).get();
        com.dradenor.yike.screen.plugin.video.ScreenVideoPlayerPlugin video = activity.getPresenter().getVideoPlugin();
        signal(31015, new JSONObject().put("type", 1).put("content", "rtmp://127.0.0.1/live/1751"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(video.isOnLive());
        assertEquals("rtmp://127.0.0.1/live/1751", video.mStreamUrl);

        signal(31017, new JSONObject().put("timeStamp", 200).put("restartTime", "10:00"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.isOnLive());
        assertEquals(5, video.getLessonStatus());

        // An older status is stale; a newer one in class plays the address again.
        signal(31009, new JSONObject().put("curLessonStatus", 1).put("timeStamp", 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.isOnLive());
        signal(31009, new JSONObject().put("curLessonStatus", 1).put("timeStamp", 300));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isOnLive());
        assertEquals("rtmp://127.0.0.1/live/1751", video.mStreamUrl);
    }

    @Test
    public void theLessonEndInTheLastRoomOpensTheEvaluationOnceTheReminderWasSeenToday() throws Exception {
        KvStore.putBool("next_live_notify_1761_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), true);
        server.hold("/finishclassstatus", new JSONObject().put("isShow", 0));
        server.hold("/stuattendancetime", new JSONObject().put("isShowEvaluate", 1).put("evaluateUrl", "http://127.0.0.1/evaluate/1762"));
        LiveRoomActivity activity = enterRoom(1761, 1762, new JSONObject().put("roomInfo", new JSONArray()
                .put(new JSONObject().put("liveRoomId", 88).put("roomType", 1).put("lessonStatus", 1)))).get();
        signal(31009, new JSONObject().put("curLessonStatus", 2).put("timeStamp", 100));
        SignIn.waitFor(() -> ViewTree.find(activity.findViewById(android.R.id.content), HybridWebView.class,
                web -> "http://127.0.0.1/evaluate/1762".equals(web.getFirstUrl())) != null);
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/stuattendancetime")).count());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theTeachersMicCallLetsThePupilRaiseAHandAndGoOnMicWithTheTeachersOffer() throws Exception {
        LiveRoomActivity activity = enterRoom(1771, 1772).get();
        signal(15008, new JSONObject().put("teacherUid", "9"));
        shadowOf(Looper.getMainLooper()).idle();
        View content = activity.findViewById(android.R.id.content);
        assertNotNull(ViewTree.withText(content, "老师正在选同学上麦…"));
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The device plays the room's going-on-mic sound (its numeric raw id).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/2131755093"),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        ViewTree.withText(content, "举手").performClick();
        SignIn.waitFor(() -> ViewTree.withText(content, "已举手，老师正在选同学…") != null);
        signal(15003, new JSONObject().put("sdp", "offer").put("fromUid", "9"));
        SignIn.waitFor(() -> ViewTree.withText(content, "正在连麦发言中…") != null);
        assertTrue(server.requests().stream().noneMatch(r -> r.path.equals("/cancelapplymic")));
    }
}
