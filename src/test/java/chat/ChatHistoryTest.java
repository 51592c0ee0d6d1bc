package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.dradenor.yike.screen.LiveRoomActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/** A second after the live room opens, it pulls the chat history and lists it oldest first. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        SignIn.startedAs(server, 2001);
    }

    @After
    public void tearDown() {
        if (room != null) {
            room.pause().stop().destroy();
        }
        FirstStart.restore();
        server.stop();
    }

    private static JSONObject item(long id, long createTime, String content) throws Exception {
        return new JSONObject().put("id", id).put("uid", 3000 + id).put("utype", 1).put("uname", "u" + id)
                .put("createTime", createTime).put("content", content);
    }

    @Test
    public void historyIsPulledAndListedOldestFirst() throws Exception {
        server.hold("/pullmessage", new JSONObject().put("list", new JSONArray()
                .put(item(13, 300, "history-c")).put(item(11, 100, "history-a"))
                .put(item(12, 200, "history-b")).put(item(0, 50, "history-none"))));
        room = LiveRoomEntry.open(server, 701, 702);
        // The presenter's first refresh, which asks for the history, runs a second after it is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View list = room.get().findViewById(R.id.chat_room_list);
        List<String> shown = new ArrayList<>();
        SignIn.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 2000);
            shown.clear();
            ViewTree.texts(list).stream().filter(t -> t.contains("history-")).forEach(t -> shown.add(t.substring(t.indexOf("history-"))));
            return shown.size() >= 3;
        });
        assertTrue(server.requests().stream().anyMatch(r -> r.path.startsWith("/pullmessage")
                && "1".equals(r.params.get("latestFlag")) && "0".equals(r.params.get("endIndex"))));
        assertEquals(shown.toString(), 3, shown.size());
        assertTrue(shown.toString(), shown.get(0).startsWith("history-a") && shown.get(1).startsWith("history-b")
                && shown.get(2).startsWith("history-c"));
    }

    @Test
    public void historyIsPulledForTheRoomsCourseAndLesson() throws Exception {
        room = LiveRoomEntry.open(server, 711, 712);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ApiServer.Received pull = SignIn.request(server, r -> r.path.startsWith("/pullmessage"));
        assertEquals("711", pull.params.get("mCourseId"));
        assertEquals("712", pull.params.get("mLessonId"));
    }
}
