package cmix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.imsdk.LcsManager;
import com.dradenor.yike.mvp.MvpMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import lcs.model.ClassroomConfig;
import app.live.signal.SignalConnector;
import server.ApiServer;
import server.LcsServer;

/** The live room's long connection, opened with the lcs config of the room's initroom answer. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionHelperTest {
    private final ApiServer server = new ApiServer();
    private final LcsServer lcs = new LcsServer();
    private String host;
    private ActivityController<MvpMainActivity> room;

    @Before
    public void setUp() throws Exception {
        host = server.start(0);
        ServerHostConfig.setHost(host);
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2131).put("uname", "student").put("gradeId", 3));
        // A room that an earlier test left without finishing keeps the shared connector started.
        SignalConnector.getInstance().release4();
    }

    @After
    public void tearDown() {
        if (room != null) {
            // Leaving the room (finish) releases its long connection.
            room.get().finish();
        }
        LiveRoomEntry.leave();
        LcsManager.getInstance().release2();
        ClassroomConfig.getInstance().setLcsConfig(null);
        lcs.stop();
        FirstStart.restore();
        server.stop();
    }

    /** Enters lesson 832 of course 831 (room 93), whose initroom gives room 93 a long connection on port (wss on tlsPort). */
    private void enterRoom(int port, int tlsPort, JSONObject idc) throws Exception {
        JSONObject sign = new JSONObject().put("connSign", "room-sign").put("product", "fudao").put("imUserType", 1)
                .put("signAvailableTime", System.currentTimeMillis() + 3_600_000L).put("pingInterval", 1000)
                .put("checkInterval", 8000).put("scsInterval", 2000)
                .put("idc", new JSONObject().put("idcList", new JSONArray().put(idc
                        .put("wsHost", "127.0.0.1").put("wsPort", port).put("wssHost", "127.0.0.1").put("wssPort", tlsPort))));
        room = LiveRoomEntry.enterMvp(server, 831, 832, 93, new JSONObject()
                .put("courseInfo", new JSONObject().put("curLiveRoomId", 93))
                .put("lcsConfig", new JSONArray()
                        .put(new JSONObject().put("liveRoomId", 94).put("longConnSign", new JSONObject().put("connSign", "other-room")))
                        .put(new JSONObject().put("liveRoomId", 93).put("longConnSign", sign))), 5, 2131);
    }

    @Test
    public void theRoomConnectsToTheLongConnectionItsConfigNames() throws Exception {
        enterRoom(lcs.start(0), lcs.startTls(), new JSONObject());
        SignIn.waitFor(() -> lcs.openConnections() == 1);
        String path = lcs.paths().get(0);
        assertTrue(path, path.startsWith("/elive?secsign=room-sign") && path.contains("product=fudao"));
        assertEquals(93, new JSONObject(LcsManager.getInstance().secondId).getLong("liveRoomId"));
    }

    @Test
    public void whenTheLongConnectionFailsTheShortLinkPullsTheSignals() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        enterRoom(closed, closed, new JSONObject().put("scsUrl", host + "/lcs/scs"));
        ApiServer.Received[] pull = new ApiServer.Received[1];
        for (int i = 0; i < 200 && pull[0] == null; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            server.requests().stream().filter(r -> r.path.equals("/lcs/scs")).findFirst().ifPresent(r -> pull[0] = r);
        }
        assertTrue(pull[0] != null);
        assertEquals("room-sign", pull[0].params.get("secsign"));
        assertTrue(pull[0].params.containsKey("cur_ver_id"));
    }
}
