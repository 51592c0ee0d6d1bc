package zalnoria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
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

/** The teacher's course-recommend signal in the live room fetches the recommended courses and shows them. */
@RunWith(RobolectricTestRunner.class)
public class ZalnoRiaHandlerTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void recommendSignalShowsTheRecommendedCourses() throws Exception {
        server.hold("/getrecommend", new JSONObject().put("list", new JSONArray().put(new JSONObject()
                .put("courseName", "暑期数学提高班").put("teacherName", "王老师").put("onlineTime", "7月1日开课"))));
        LiveRoomActivity activity = LiveRoomEntry.enter(server, 2311, 721, 722);

        LcsModel model = new LcsModel();
        model.sigNo = 31013;
        model.msgId = System.nanoTime();
        model.data = "{}";
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        SignIn.waitFor(() -> ViewTree.shows(activity.getWindow().getDecorView(), "暑期数学提高班"));
        assertEquals("722", server.requests().stream().filter(r -> r.path.equals("/getrecommend"))
                .reduce((a, b) -> b).get().params.get("lessonId"));
    }
}
