package app.alrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.plugin.AlriLixController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.stat.StatCapture;
import lcs.model.LcsModel;
import server.ApiServer;

/** Signal 51000 in the live room: question pages, the coding IDE page and the small-class pk page. */
@RunWith(RobolectricTestRunner.class)
public class QuestionSignalTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        // Interceptors that rooms of earlier tests left on the shared signal chain.
        SignalMessageDispatcher.getInstance().release();
        SignIn.startedAs(server, 2001);
    }

    @After
    public void tearDown() {
        // Leaving the room takes its interceptors off the signal chain.
        if (room != null) {
            room.pause().stop().destroy();
        }
        FirstStart.restore();
        server.stop();
    }

    /** The room the entry flow opens for a three-screen lesson. */
    private LiveRoomActivity enterRoom(long courseId, long lessonId) throws Exception {
        room = LiveRoomEntry.open(server, courseId, lessonId);
        return room.get();
    }

    private static void signal(long msgId, JSONObject data) {
        LcsModel model = new LcsModel();
        model.sigNo = 51000;
        model.msgId = msgId;
        model.data = data.toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
    }

    /** Idles the room until its top plugin page is url. */
    private static void awaitTopPage(LiveRoomActivity activity, String url) throws InterruptedException {
        SignIn.waitFor(() -> url.equals(topUrl(activity.getAlriLixController())));
    }

    private static String topUrl(AlriLixController controller) {
        return controller.getTopShowWebInfo() == null ? null : controller.getTopShowWebInfo().url;
    }

    @Test
    public void aQuestionSignalOpensItsPageWithTheLessonsIds() throws Exception {
        LiveRoomActivity activity = enterRoom(701, 702);
        signal(11, new JSONObject().put("optype", 1).put("tid", "t1")
                .put("webBudelData", new JSONObject().put("url", "http://127.0.0.1/q.html").put("pid", 12)));
        awaitTopPage(activity, "http://127.0.0.1/q.html");
        JSONObject sent = new JSONObject(activity.getAlriLixController().getTopShowWebInfo().lcsModel.data);
        assertEquals(701, sent.getLong("courseId"));
        assertEquals(702, sent.getLong("lessonId"));
        assertEquals(11, sent.getLong("msg_id"));
    }

    @Test
    public void aCodingQuestionOpensTheOnlineIdeWithItsTaskAndSubmitData() throws Exception {
        LiveRoomActivity activity = enterRoom(711, 712);
        signal(21, new JSONObject().put("optype", 1).put("bizType", 1050).put("tid", "task9").put("interactId", 5).put("countdown", 60)
                .put("webBudelData", new JSONObject().put("url", "http://127.0.0.1/unused.html").put("pid", 13)));
        SignIn.waitFor(() -> topUrl(activity.getAlriLixController()) != null);
        String url = topUrl(activity.getAlriLixController());
        assertTrue(url, url.startsWith("https://ide.classhost.example/static/scratch/?os=web&host="));
        assertTrue(url, url.contains("&countdown=60&tid=task9&submitdata="));
        assertTrue(url, url.contains("\"interactId\":5") && url.endsWith("#task9"));
    }

    @Test
    public void aPkQuestionOpensThePkPageFirstAndTheQuestionTwelveSecondsLater() throws Exception {
        LiveRoomActivity activity = enterRoom(721, 722);
        signal(31, new JSONObject().put("optype", 1)
                .put("webBudelData", new JSONObject().put("url", "http://127.0.0.1/question.html").put("pid", 14).put("needPk", 1)
                        .put("pkData", new JSONObject().put("url", "http://127.0.0.1/pk.html").put("pid", 15))));
        awaitTopPage(activity, "http://127.0.0.1/pk.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("http://127.0.0.1/pk.html", topUrl(activity.getAlriLixController()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitTopPage(activity, "http://127.0.0.1/question.html");
    }

    @Test
    public void aPkQuestionWithoutPkDataOpensAtOnceAndLeavesTheWaitingPkQuestionDue() throws Exception {
        LiveRoomActivity activity = enterRoom(741, 742);
        signal(51, new JSONObject().put("optype", 1)
                .put("webBudelData", new JSONObject().put("url", "http://127.0.0.1/first.html").put("pid", 16).put("needPk", 1)
                        .put("pkData", new JSONObject().put("url", "http://127.0.0.1/pk.html").put("pid", 17))));
        awaitTopPage(activity, "http://127.0.0.1/pk.html");
        signal(52, new JSONObject().put("optype", 1)
                .put("webBudelData", new JSONObject().put("url", "http://127.0.0.1/second.html").put("pid", 18).put("needPk", 1)));
        awaitTopPage(activity, "http://127.0.0.1/second.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        awaitTopPage(activity, "http://127.0.0.1/first.html");
    }

    @Test
    public void aPickUpAnswerSignalIsSubmittedForItsQuestion() throws Exception {
        enterRoom(731, 732);
        StatCapture stats = StatCapture.install();
        try {
            LcsModel answer = new LcsModel();
            answer.sigNo = 51004;
            answer.msgId = 41;
            answer.data = new JSONObject().put("options", "A,C").toString();
            RoomMessageDispatcher.getInstance().doDispatchMessage(answer, 1);
            SignIn.waitFor(() -> stats.names.contains("LIVE_PICKUP_SUBMIT"));
            int submit = stats.names.indexOf("LIVE_PICKUP_SUBMIT");
            assertEquals("41", stats.valueOf(submit, "questionId"));
            assertEquals(answer.data, stats.valueOf(submit, "options"));
            assertEquals("732", stats.valueOf(submit, "lessonId"));
        } finally {
            StatCapture.uninstall();
        }
    }
}
