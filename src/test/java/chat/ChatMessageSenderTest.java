package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import app.stat.StatCapture;
import lcs.model.LcsModel;
import server.ApiServer;

/** The live room's chat: a typed message goes to the server, a second one right after is held back; mute signals are counted. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageSenderTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        SignIn.startedAs(server, 2001);
    }

    @After
    public void tearDown() {
        // Leaving the room takes its chat off the shared signal dispatcher.
        if (room != null) {
            room.pause().stop().destroy();
        }
        StatCapture.uninstall();
        FirstStart.restore();
        server.stop();
    }

    private LiveRoomActivity enterRoom(long courseId, long lessonId) throws Exception {
        this.room = LiveRoomEntry.open(server, courseId, lessonId);
        return this.room.get();
    }

    private List<ApiServer.Received> sent() {
        return server.requests().stream().filter(r -> r.path.startsWith("/submitmessage")).collect(Collectors.toList());
    }

    private void send(LiveRoomActivity activity, String text) {
        activity.findViewById(R.id.chat_room_input).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ((EditText) content.findViewById(R.id.input_tv)).setText(text);
        content.findViewById(R.id.lc_send_layout).performClick();
    }

    @Test
    public void typedMessageIsPostedAndASecondOneRightAfterIsHeldBack() throws Exception {
        LiveRoomActivity activity = enterRoom(701, 702);
        send(activity, "老师好");
        SignIn.waitFor(() -> !sent().isEmpty());
        ApiServer.Received posted = sent().get(0);
        assertEquals("702", posted.params.get("mLessonId"));
        assertFalse(posted.params.values().stream().noneMatch("老师好"::equals));

        send(activity, "再说一句");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent().size());
    }

    @Test
    public void muteAndUnmuteSignalsAreCountedWithTheLesson() throws Exception {
        enterRoom(701, 703);
        StatCapture stats = StatCapture.install();
        LcsModel mute = new LcsModel();
        mute.sigNo = 33002;
        mute.data = new JSONObject().put("newType", 2).put("mode", 1).put("scene", 1).toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(mute, 1);
        LcsModel unmute = new LcsModel();
        unmute.sigNo = 33003;
        unmute.data = new JSONObject().put("freeType", 1).put("mode", 1).put("scene", 1).toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(unmute, 1);
        shadowOf(Looper.getMainLooper()).idle();

        List<Integer> received = new java.util.ArrayList<>();
        for (int i = 0; i < stats.names.size(); i++) {
            String sign = stats.valueOf(i, "sign");
            if ("LIVE_LCS_RECEIVE".equals(stats.names.get(i)) && sign != null && sign.startsWith("SIGN_NO_NOTIFY_SHUTTING_UP")
                    && "703".equals(stats.valueOf(i, "lesson"))) {
                received.add(i);
            }
        }
        assertEquals(stats.values.toString(), 2, received.size());
        assertEquals("33002", stats.valueOf(received.get(0), "signNo"));
        assertEquals("33003", stats.valueOf(received.get(1), "signNo"));
    }
}
