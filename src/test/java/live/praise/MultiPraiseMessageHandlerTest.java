package live.praise;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.ViewTree;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import lcs.model.LcsModel;
import server.ApiServer;

/** The teacher's praise of several students (signal 8): shown with its words on optype 1, closed on optype 5. */
@RunWith(RobolectricTestRunner.class)
public class MultiPraiseMessageHandlerTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void praiseSignalShowsTheWordsUntilItsCloseSignal() throws Exception {
        LiveRoomActivity activity = LiveRoomEntry.enter(server, 2331, 741, 742);

        String students = new JSONArray().put(new JSONObject().put("studentUid", "2331").put("studentName", "小红"))
                .put(new JSONObject().put("studentUid", "2332").put("studentName", "小刚")).toString();
        signal(new JSONObject().put("optype", 1).put("content", "今天大家都很棒").put("studentList", students));
        assertTrue(ViewTree.shows(activity.getWindow().getDecorView(), "今天大家都很棒"));

        signal(new JSONObject().put("optype", 5));
        assertFalse(ViewTree.shows(activity.getWindow().getDecorView(), "今天大家都很棒"));
    }

    @Test
    public void aSecondPraiseWhileShownListsItsOwnStudents() throws Exception {
        LiveRoomActivity activity = LiveRoomEntry.enter(server, 2331, 741, 742);

        signal(praise("今天大家都很棒", "2332", "小刚"));
        signal(praise("继续加油", "2333", "小明"));
        assertTrue(ViewTree.shows(activity.getWindow().getDecorView(), "小明"));
    }

    @Test
    public void aSecondPraiseWhileShownStaysItsOwnSixSeconds() throws Exception {
        LiveRoomActivity activity = LiveRoomEntry.enter(server, 2331, 741, 742);

        signal(praise("今天大家都很棒", "2332", "小刚"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        signal(praise("继续加油", "2333", "小明"));
        // The first praise's six seconds are over here, the second's are not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ViewTree.shows(activity.getWindow().getDecorView(), "继续加油"));
    }

    private static JSONObject praise(String content, String uid, String name) throws Exception {
        String students = new JSONArray().put(new JSONObject().put("studentUid", uid).put("studentName", name)).toString();
        return new JSONObject().put("optype", 1).put("content", content).put("studentList", students);
    }

    private static void signal(JSONObject data) {
        LcsModel model = new LcsModel();
        model.sigNo = 8;
        model.msgId = System.nanoTime();
        model.data = data.toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
