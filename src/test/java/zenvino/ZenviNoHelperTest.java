package zenvino;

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

import java.time.Duration;

import lcs.model.LcsModel;
import server.ApiServer;

/**
 * The read-aloud exercise of a live lesson: its signal opens the panel, the microphone being
 * allowed the 3 s countdown runs and recording starts; when the recording can't be scored (no
 * scoring engine on this build) the panel offers to try again instead of submitting.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenviNoHelperTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void anUnscoredRecordingOffersARetryAndSubmitsNothing() throws Exception {
        LiveRoomActivity activity = LiveRoomEntry.enter(server, 2314, 751, 752);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        LcsModel model = new LcsModel();
        model.sigNo = 31034;
        model.msgId = System.nanoTime();
        model.data = new JSONObject().put("exerciseId", 61).put("word", "apple").put("wordType", 1).put("desc", "苹果").toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View panel = activity.findViewById(android.R.id.content);
        View retry = panel.findViewById(R.id.zenvino_retry);
        assertTrue(panel.findViewById(R.id.zenvino_word).isShown());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.zenvino_before_record_countdown).getVisibility());
        assertEquals(View.GONE, retry.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(retry.isShown());
        assertTrue(server.requests().stream().noneMatch(r -> r.path.equals("/exercise/submitenglishexercise")));
    }
}
