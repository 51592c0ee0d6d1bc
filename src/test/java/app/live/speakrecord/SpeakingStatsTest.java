package app.live.speakrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.R;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import lcs.model.LcsModel;
import server.ApiServer;

/** Trying a live read-aloud recording again is counted, with its lesson and exercise. */
@RunWith(RobolectricTestRunner.class)
public class SpeakingStatsTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void pressingRetryCountsAResubmitOfTheLessonsExercise() throws Exception {
        LiveRoomActivity activity = LiveRoomEntry.enter(server, 2320, 801, 802);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LcsModel model = new LcsModel();
        model.sigNo = 31034;
        model.msgId = System.nanoTime();
        model.data = new JSONObject().put("exerciseId", 63).put("word", "plum").put("wordType", 1).toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View retry = activity.findViewById(android.R.id.content).findViewById(R.id.zenvino_retry);
        assertTrue(retry.isShown());
        assertEquals(0, resubmits());

        retry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, resubmits());
    }

    private static long resubmits() {
        return ShadowLog.getLogsForTag("NLogStatistics").stream().filter(e -> e.msg.contains(":LIVE_SPEAKINGRE_RESUBMIT_CLICKED ")
                && e.msg.contains("lesson_id=802") && e.msg.contains("tid=63")).count();
    }
}
