package com.baidu.homework.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cmix.ConnectionHelper;

@RunWith(RobolectricTestRunner.class)
public class LcsMessageReceiverTest {
    private final List<String> received = new ArrayList<>();
    private final List<RustSignalType> types = new ArrayList<>();
    private ConnectionHelper.LcsNotifyCallback receiver;

    @Before
    public void setUp() {
        LcsManager manager = LcsManager.getInstance();
        manager.setNotifyListener(new LcsListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onConnecting() {
            }

            @Override
            public void onReconnecting() {
            }

            @Override
            public void onSend(String handler, int mid, String content, int contentType) {
            }

            @Override
            public void onMessage(RustSignalType type, List messageList) {
                types.add(type);
                for (Object message : messageList) {
                    received.add(String.valueOf(message));
                }
            }
        });
        manager.addDealMessageReceived("fudao");
        manager.lastMsgVersionId = 100;
        receiver = LcsMessageReceiver.getInstance("fudao", "");
    }

    @After
    public void tearDown() {
        LcsManager.getInstance().setNotifyListener(null);
    }

    private static ImStatistics batch(String product, long pre, long ver, String... messages) {
        StringBuilder data = new StringBuilder();
        for (String m : messages) {
            data.append(data.length() == 0 ? "" : ",").append('"').append(m.replace("\"", "\\\"")).append('"');
        }
        return ImStatistics.create("{\"event_type\":50003,\"product\":\"" + product + "\",\"pre_ver_id\":" + pre
                + ",\"ver_id\":" + ver + ",\"data\":[" + data + "]}", true);
    }

    @Test
    public void aBatchThatFollowsTheLastVersionReachesTheListener() {
        receiver.onMessage(batch("fudao", 100, 102, "{\"msg_id\":101}", "{\"msg_id\":102}"));

        assertEquals(1, types.size());
        assertEquals(RustSignalType.LCS_OLD, types.get(0));
        assertEquals(2, received.size());
        assertEquals("{\"msg_id\":101}", received.get(0));
        assertEquals(102, LcsManager.getInstance().lastMsgVersionId);
    }

    @Test
    public void aBatchOutOfOrderOrOfAnotherAppIsDropped() {
        receiver.onMessage(batch("fudao", 98, 99, "{\"msg_id\":99}"));
        receiver.onMessage(batch("dayi", 100, 101, "{\"msg_id\":101}"));

        assertTrue(received.isEmpty());
        assertEquals(100, LcsManager.getInstance().lastMsgVersionId);
    }
}
