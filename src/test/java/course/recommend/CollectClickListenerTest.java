package course.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

/** A course that the teacher recommends in class is put into the student's course list from its button. */
@RunWith(RobolectricTestRunner.class)
public class CollectClickListenerTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void collectButtonAddsTheCourseForThisRoomsCourseAndThenStaysDone() throws Exception {
        server.hold("/getrecommend", new JSONObject().put("list", new JSONArray().put(new JSONObject()
                .put("courseId", 9101).put("courseName", "秋季英语班").put("teacherName", "李老师")
                .put("onlineTime", "9月1日开课").put("isCollect", 0))));
        LiveRoomActivity activity = LiveRoomEntry.enter(server, 2451, 771, 772);

        LcsModel model = new LcsModel();
        model.sigNo = 31013;
        model.msgId = System.nanoTime();
        model.data = "{}";
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View window = activity.getWindow().getDecorView();
        TextView[] button = new TextView[1];
        SignIn.waitFor(() -> (button[0] = ViewTree.find(window, TextView.class, v -> v.isShown() && "* 放入选课单".contentEquals(v.getText()))) != null);

        button[0].performClick();
        SignIn.waitFor(() -> "* 已放入选课单".contentEquals(button[0].getText()));
        assertFalse(button[0].isEnabled());
        ApiServer.Received sent = server.requests().stream().filter(r -> r.path.equals("/addcollect")).findFirst().get();
        assertEquals("9101", sent.params.get("courseId"));
        assertEquals("771", sent.params.get("belongCourseId"));
    }
}
