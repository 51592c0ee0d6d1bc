package com.syronix.airclass.live.plugin.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.ApiServer;

/**
 * The lesson's homework check: asked of the server once 75% of the video has passed (at once when
 * the lesson is already past that point), and the end-of-class notice then offers the homework
 * page that the answer names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeworkStatusTest {
    private static final String PATH = "/homeworkstatus";
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What BaseApplication and its launch tasks do: the app's info, the live module, the net.
        AppSetUp.withServer(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private long queries() {
        return server.requests().stream().filter(r -> r.path.equals(PATH)).count();
    }

    @Test
    public void theQueryWaitsForThreeQuartersOfTheVideo() throws Exception {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        // A 40-minute video that started 10 minutes ago: the query comes 20 minutes from now.
        new HomeworkStatusPlugin(activity, 7L, 3L, DateUtils.getApproximateServerTimeMillis() - 600_000L, "40:00");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
        Thread.sleep(200);
        assertEquals(0, queries());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        SignIn.waitFor(() -> queries() == 1);
        assertEquals("7", server.requests().get(server.requests().size() - 1).params.get("lessonId"));
    }

    @Test
    public void anOpenPaperLeadsTheFinishNoticeToTheHomeworkPage() throws Exception {
        server.hold(PATH, new JSONObject().put("paperStatus", 0).put("switchStatus", "1")
                .put("pcJumpUrl", "https://homework.example/assign?lessonId=7"));
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        HomeworkStatusHelper helper = new HomeworkStatusHelper(activity, 7L, 3L, false);
        assertFalse(helper.isPaperNotStarted());
        helper.requestHomeworkStatus();
        SignIn.waitFor(helper::isPaperNotStarted);
        assertTrue(helper.isPaperNotStarted());

        helper.showFinishDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(opened == null ? null : opened.getExtras()),
                opened != null && opened.toUri(0).contains("homework.example"));
    }
}
