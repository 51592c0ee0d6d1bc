package com.dradenor.course_ai;

import com.dradenor.course_ai.download.LiveAiDownloadActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService;
import com.dradenor.course_ai.utils.LiveAiRoomRouterJumpHelper;
import com.baidu.homework.activity.web.actions.WebAction;
import com.syronix.action.HybridCorebusActionManager;

import com.baidu.homework.common.utils.TextUtil;
import com.dradenor.yike.mvp.plugin.plugin.aimodel.IAIModelService;
import com.sun.net.httpserver.HttpServer;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.mercury.MercuryKey;
import app.mercury.MercuryUtil;
import app.stat.StatCapture;
import controller.ControllerProvider;
import server.ApiServer;

/** The AI class, opened for a lesson whose room the entry steps fetched. */
@RunWith(RobolectricTestRunner.class)
public class LiveAiActivityTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<LiveAiActivity> room;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2201).put("uname", "student").put("gradeId", 3));
    }

    @After
    public void tearDown() {
        // Leaving the class takes it off the shared signal dispatchers.
        if (room != null) {
            room.close();
        }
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

    private ActivityController<LiveAiActivity> enterClass() throws Exception {
        return enterClass(new JSONArray());
    }

    /**
     * Enters the lesson's room through the entry steps, which fetch its room info (with the room's
     * switches) and the in-class remote configs awaited, then opens its class.
     */
    private ActivityController<LiveAiActivity> enterClass(JSONArray switches, MercuryKey... awaited) throws Exception {
        server.hold("/liveui/student/aiclass/roominfo", new JSONObject().put("switchConfig", switches)
                .put("roomInfo", new JSONObject().put("courseId", 901).put("lessonId", 902).put("liveRoomId", 93)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        LiveAiRoomRouterJumpHelper.Companion.beginEnterAiRoomStep(course, Uri.parse("app://courseAi/enterRoom?courseId=901&lessonId=902"));
        // The entry steps have fetched the lesson's room by the time they open its download page.
        next(course, LiveAiDownloadActivity.class);
        SignIn.waitFor(() -> Arrays.stream(awaited).allMatch(key -> MercuryUtil.getConfig(key) != null));
        room = Robolectric.buildActivity(LiveAiActivity.class, LiveAiActivity.createIntent(course, 901, 902)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    @Test
    public void theClassOpensForTheLessonTheEntryStepsFetchedAndInstallsItsClassPage() throws Exception {
        LiveAiActivity activity = enterClass().get();
        assertFalse(activity.isFinishing());
        assertEquals(93, activity.getData_3().roomInfo.liveRoomId);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LiveAiFragment && f.getView() != null));
    }

    @Test
    public void backAsksToLeaveAndLeavingReturnsTheLessonIds() throws Exception {
        LiveAiActivity activity = enterClass().get();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        assertEquals("离开", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(8713, shadowOf(activity).getResultCode());
        assertEquals(902, shadowOf(activity).getResultIntent().getLongExtra("live_class_lesson_id", 0));
        assertEquals(901, shadowOf(activity).getResultIntent().getLongExtra("live_class_course_id", 0));
    }

    @Test
    public void videoPausedOnTheBarStaysPausedWhenTheClassComesBackToTheFront() throws Exception {
        ActivityController<LiveAiActivity> room = enterClass();
        ViewGroup content = room.get().findViewById(android.R.id.content);
        ViewTree.withText(content, "暂停").performClick();
        IAIPlayService player = ControllerProvider.getInstance().findServiceByInterface(IAIPlayService.class);
        long pausedAt = player.getCurrentPosition();
        room.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(pausedAt, player.getCurrentPosition());
        assertTrue(ViewTree.shows(content, "播放"));
    }

    @Test
    public void thePagesUpdateVirtualHumanActionPlacesTheDigitalHumanOnTheClassPage() throws Exception {
        ActivityController<LiveAiActivity> room = enterClass();
        LiveAiActivity activity = room.get();
        WebAction action = (WebAction) Class.forName(HybridCorebusActionManager.getActionClassName("updateVirtualHuman"))
                .getDeclaredConstructor().newInstance();
        action.onAction(activity, new JSONObject().put("x", 10.8).put("y", 20).put("width", 100.2).put("height", 50), null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams placed = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getLayoutParams() instanceof FrameLayout.LayoutParams
                    && content.getChildAt(i).getLayoutParams().width == 101) {
                placed = (FrameLayout.LayoutParams) content.getChildAt(i).getLayoutParams();
            }
        }
        assertNotNull(placed);
        assertEquals(50, placed.height);
        assertEquals(10, placed.leftMargin);
        assertEquals(20, placed.topMargin);
        room.pause().stop().destroy();
    }

    @Test
    public void theClassSetsUpItsRecordedSignalDriverAndReportsItsChannelForTheLesson() throws Exception {
        StatCapture stats = StatCapture.install();
        try {
            ActivityController<LiveAiActivity> room = enterClass();
            int channel = stats.names.indexOf("C9D_381");
            assertTrue(stats.names.toString(), channel >= 0);
            assertEquals("901", stats.valueOf(channel, "courseID"));
            assertEquals("902", stats.valueOf(channel, "lessonID"));
            // The AI class's driver (type 2), on the plain long link (no Rust here).
            assertEquals("2", stats.valueOf(channel, "lcrType"));
            assertEquals("0", stats.valueOf(channel, "lcrVersion"));
            room.pause().stop().destroy();
        } finally {
            StatCapture.uninstall();
        }
    }

    @Test
    public void anOralLessonDownloadsItsModelsWhichTheClassFindsAtTheirPaths() throws Exception {
        Map<String, byte[]> models = new HashMap<>();
        models.put("/human.bin", "human model".getBytes(StandardCharsets.UTF_8));
        models.put("/common.bin", "common model".getBytes(StandardCharsets.UTF_8));
        models.put("/asr-zh.bin", "chinese asr model".getBytes(StandardCharsets.UTF_8));
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            byte[] body = models.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        try {
            String base = "http://127.0.0.1:" + files.getAddress().getPort();
            server.hold("/mercuryconfigs", new JSONObject().put("data", new JSONObject()
                    .put("virtualHumanConfig", new JSONObject()
                            .put("humanModel", new JSONObject().put("url", base + "/human.bin")
                                    .put("md5", TextUtil.md5("human model")))
                            .put("commonModel", new JSONObject().put("url", base + "/common.bin")).toString())
                    .put("asrModelConfig", new JSONObject().put("zh", new JSONObject().put("url", base + "/asr-zh.bin")
                            .put("md5", TextUtil.md5("chinese asr model"))).toString())));
            enterClass(new JSONArray().put(new JSONObject().put("name", "oralCourse").put("status", 1)),
                    MercuryKey.virtualHumanConfig, MercuryKey.asrModelConfig);
            IAIModelService service = ControllerProvider.getInstance().findServiceByInterface(IAIModelService.class);
            // The oral lesson's models come on the class's start; the ASR model when asked for.
            SignIn.waitFor(service::isModelDownloaded);
            assertArrayEquals(models.get("/human.bin"), Files.readAllBytes(new File(service.getHumanModelPath()).toPath()));
            assertArrayEquals(models.get("/common.bin"), Files.readAllBytes(new File(service.getCommonModelPath()).toPath()));
            assertFalse(service.isASRModelDownloaded());
            service.startDownloadASRModel();
            SignIn.waitFor(service::isASRModelDownloaded);
            assertArrayEquals(models.get("/asr-zh.bin"), Files.readAllBytes(new File(service.getASRModelPath()).toPath()));
        } finally {
            files.stop(0);
        }
    }

    @Test
    public void aLessonWithoutFetchedRoomInfoClosesTheClassAtOnce() {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        room = Robolectric.buildActivity(LiveAiActivity.class, LiveAiActivity.createIntent(course, 903, 904)).setup();
        LiveAiActivity activity = room.get();
        assertTrue(activity.isFinishing());
        assertTrue((ViewTree.withText(ShadowToast.getLatestToast().getView(), "课程信息为空") != null));
    }
}
