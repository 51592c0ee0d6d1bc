package chat.room;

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

import lcs.model.LcsModel;
import server.ApiServer;

/** Chat messages from the signal link wait in the room's queue and are played out into the chat list. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomStrategyTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void chatSignalIsPlayedOutIntoTheChatList() throws Exception {
        LiveRoomActivity activity = LiveRoomEntry.enter(server, 2431, 751, 752);
        View window = activity.getWindow().getDecorView();

        LcsModel model = new LcsModel();
        model.sigNo = 33001;
        model.msgId = System.nanoTime();
        model.data = new JSONObject().put("id", 1).put("createTime", System.currentTimeMillis() / 1000)
                .put("content", "老师我听懂了").put("type", 1).put("uname", "小明").put("uid", 9001)
                .put("utype", 1).put("privilegeType", 0).put("privilegeSubtype", 0)
                .put("hasChatColorPrivilege", 0).toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
        // The queue's player thread hands it to the chat list (it starts two seconds after the chat does).
        SignIn.waitFor(() -> ViewTree.find(window, TextView.class, v -> v.isShown() && v.getText().toString().contains("老师我听懂了")) != null);
    }

    @Test
    public void chatListSignalIsPlayedOutIntoTheChatList() throws Exception {
        LiveRoomActivity activity = LiveRoomEntry.enter(server, 2432, 753, 754);
        View window = activity.getWindow().getDecorView();

        LcsModel model = new LcsModel();
        model.sigNo = 33999;
        model.msgId = System.nanoTime();
        model.data = new JSONArray().put(new JSONObject().put("from_uid", 9002).put("data", new JSONObject().put("id", 2)
                .put("createTime", System.currentTimeMillis() / 1000).put("content", "老师再讲一遍").put("type", 1)
                .put("uname", "小红").put("uid", 9002).put("utype", 1))).toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
        SignIn.waitFor(() -> ViewTree.find(window, TextView.class, v -> v.isShown() && v.getText().toString().contains("老师再讲一遍")) != null);
    }
}
