package live.pttips;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.ViewTree;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import lcs.model.LcsModel;
import server.ApiServer;

/** The guest-trial tip signal (83220) shows its text over the live room for the time it gives. */
@RunWith(RobolectricTestRunner.class)
public class PtTipsMessageHandlerTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void tipSignalShowsItsTextForItsDuration() throws Exception {
        LiveRoomActivity activity = LiveRoomEntry.enter(server, 2321, 731, 732);

        LcsModel model = new LcsModel();
        model.sigNo = 83220;
        model.msgId = System.nanoTime();
        model.data = new JSONObject().put("content", "试听还剩5分钟").put("duration", 3).toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ViewTree.shows(activity.getWindow().getDecorView(), "试听还剩5分钟"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ViewTree.shows(activity.getWindow().getDecorView(), "试听还剩5分钟"));
    }
}
