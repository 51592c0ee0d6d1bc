package com.baidu.homework.imsdk.v2;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.imsdk.ImStatistics;
import com.baidu.homework.imsdk.LcsManager;
import com.baidu.homework.imsdk.LcsMessageReceiver;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cmix.ConnectionHelper;
import lcs.model.ClassroomConfig;
import server.LcsServer;

/**
 * The ordered channel of the long connection: pushed (60005) and pulled (60004) packets reach the
 * room's listener one by one in package-id order, a packet after a gap waits for the missing one,
 * and a packet marked for direct delivery is not held up by the gap while the channel is down.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderedMessageSyncerTest {
    private final List<String> delivered = Collections.synchronizedList(new ArrayList<>());
    private final List<Long> lost = Collections.synchronizedList(new ArrayList<>());
    private ConnectionHelper.LcsNotifyCallback receiver;

    @Before
    public void enterRoomChannel() {
        BaseApplication.getBaseApplication().onCreateInit();
        LcsManager manager = LcsManager.getInstance();
        // As a room's signal connector does: ordered channel on, its listener, then the connection.
        manager.setReconnectEnabled(true);
        manager.setImManager(new LcsFullListener() {
            @Override
            public void onMessage(RustSignalType type, List messageList) {
                for (Object message : messageList) {
                    delivered.add(String.valueOf(message));
                }
            }

            @Override
            public void onMessageLost(long localMaxId, boolean isShortLink) {
                lost.add(localMaxId);
            }

            @Override
            public void onStartConnectAction() {
            }

            @Override
            public void onConnectOpen() {
            }

            @Override
            public void onConnectClose() {
            }

            @Override
            public void onLcsArcCall(int serviceTime, String statusCode) {
            }

            @Override
            public void onEveryMessageReceived(long id, boolean isShortLink) {
            }

            @Override
            public void onSendPullMessageAction(long cursor, boolean isLongLink) {
            }

            @Override
            public void on5xMessageReceived(long messageId, boolean isShortLink) {
            }
        });
        manager.startConnect("fudao", "");
        receiver = LcsMessageReceiver.getInstance("fudao", "");
    }

    @After
    public void leave() {
        LcsManager.getInstance().release2();
    }

    private static ImStatistics packets(int type, String... items) {
        return ImStatistics.create("{\"event_type\":" + type + ",\"has_more\":false,\"data\":["
                + String.join(",", items) + "]}", true);
    }

    private static String packet(long id, String text) {
        return "{\"package_id\":" + id + ",\"stream_id\":\"s1\",\"content\":{\"text\":\"" + text + "\"}}";
    }

    @Test
    public void packetsReachTheRoomInIdOrderAndALaterOneWaitsForTheGap() throws Exception {
        receiver.onMessage(packets(60004, packet(2, "b"), packet(1, "a")));
        SignIn.waitFor(() -> delivered.size() == 2);
        assertEquals("[{\"text\":\"a\"}, {\"text\":\"b\"}]", delivered.toString());

        // 4 is pushed before 3: it is held until 3 comes.
        receiver.onMessage(packets(60005, packet(4, "d")));
        Thread.sleep(200);
        SignIn.waitFor(() -> delivered.size() == 2);
        receiver.onMessage(packets(60005, packet(3, "c")));
        SignIn.waitFor(() -> delivered.size() == 4);
        assertEquals("{\"text\":\"c\"}", delivered.get(2));
        assertEquals("{\"text\":\"d\"}", delivered.get(3));
        assertEquals(4, OrderedMessageSyncer.getInstance().getLastMessageId());
    }

    @Test
    public void aPulledBatchStepsOverItsMissingIdsAndADirectPacketSkipsTheGapWhileOffline() throws Exception {
        // Pulled 1 and 3: 2 never comes, so it is reported lost and 3 still follows.
        receiver.onMessage(packets(60004, packet(1, "a"), packet(3, "c")));
        SignIn.waitFor(() -> delivered.size() == 2);
        assertEquals(Collections.singletonList(2L), lost);
        assertEquals("{\"text\":\"c\"}", delivered.get(1));

        // With the connection down nothing can pull 4, so a push of 5 for direct delivery goes on.
        receiver.onMessage(packets(60005, "{\"package_id\":5,\"direct_consume\":true,\"content\":{\"text\":\"e\"}}"));
        SignIn.waitFor(() -> delivered.size() == 3);
        assertEquals("{\"text\":\"e\"}", delivered.get(2));
        assertEquals(5, OrderedMessageSyncer.getInstance().getLastMessageId());
    }

    @Test
    public void whileConnectedAGapIsPulledFromTheServerFromTheLastDeliveredId() throws Exception {
        LcsServer lcs = new LcsServer();
        int port = lcs.start(0);
        try {
            LcsConfigModel model = new LcsConfigModel();
            model.imUserType = 1;
            model.connSign = "sign-1";
            model.signAvailableTime = System.currentTimeMillis() + 3_600_000L;
            LcsConfigModel.Idc.IdcListItem idc = new LcsConfigModel.Idc.IdcListItem();
            idc.wsHost = "127.0.0.1";
            idc.wsPort = port;
            idc.wssHost = "127.0.0.1";
            idc.wssPort = lcs.startTls();
            model.idc.idcList.add(idc);
            ClassroomConfig.getInstance().setLcsConfig(model);
            LcsManager.getInstance().startConnect("fudao", "");
            // Once connected the channel pulls at once from what it has (nothing yet).
            SignIn.waitFor(() -> lcs.received().stream().anyMatch(t -> t.contains("\"start_id\":0")));

            lcs.push(packets(60005, packet(1, "a")).toString());
            SignIn.waitFor(() -> delivered.size() == 1);
            lcs.push(packets(60005, packet(3, "c")).toString());
            SignIn.waitFor(() -> lcs.received().stream().anyMatch(t -> t.contains("\"start_id\":1")));
            assertEquals(1, delivered.size());

            // The server answers the pull with what follows 1.
            lcs.push(packets(60004, packet(2, "b"), packet(3, "c")).toString());
            SignIn.waitFor(() -> delivered.size() == 3);
            assertEquals("[{\"text\":\"a\"}, {\"text\":\"b\"}, {\"text\":\"c\"}]", delivered.toString());
        } finally {
            LcsManager.getInstance().release2();
            ClassroomConfig.getInstance().setLcsConfig(null);
            lcs.stop();
        }
    }
}
