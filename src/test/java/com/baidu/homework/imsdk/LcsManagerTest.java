package com.baidu.homework.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import lcs.model.ClassroomConfig;
import server.LcsServer;

/**
 * The long connection of a room: it connects to the address and sign of the room's lcs config,
 * hands the signals the server pushes to the room's listener, keeps itself alive with pings the
 * server answers, and closes when the room leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class LcsManagerTest {
    private final LcsServer lcs = new LcsServer();
    private final AtomicInteger opened = new AtomicInteger();
    private final List<String> signals = new CopyOnWriteArrayList<>();
    private final List<Integer> idcPorts = new CopyOnWriteArrayList<>();
    private LcsConfigModel model;

    @Before
    public void roomWithItsLcsConfig() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        int port = lcs.start(0);
        model = new LcsConfigModel();
        model.imUserType = 1;
        model.product = "fudao";
        model.connSign = "sign-1";
        model.signAvailableTime = System.currentTimeMillis() + 3_600_000L;
        model.pingInterval = 1000;
        model.checkInterval = 8000;
        LcsConfigModel.Idc.IdcListItem idc = new LcsConfigModel.Idc.IdcListItem();
        idc.wsHost = "127.0.0.1";
        idc.wsPort = port;
        idc.wssHost = "127.0.0.1";
        idc.wssPort = lcs.startTls();
        model.idc.idcList.add(idc);
        ClassroomConfig.getInstance().setLcsConfig(model);
        LcsManager.getInstance().setNotifyListener(new LcsListener() {
            @Override
            public void onOpen() {
                opened.incrementAndGet();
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
            public void onIdcChanged(String host, String connSign, String wssHost, int wssPort) {
                idcPorts.add(wssPort);
            }

            @Override
            public void onMessage(RustSignalType type, List messageList) {
                for (Object message : messageList) {
                    signals.add(String.valueOf(message));
                }
            }
        });
    }

    @After
    public void leave() {
        LcsManager.getInstance().release2();
        ClassroomConfig.getInstance().setLcsConfig(null);
        lcs.stop();
    }

    @Test
    public void theRoomConnectsGetsPushedSignalsIsKeptAliveAndCloses() throws Exception {
        assertTrue(LcsManager.getInstance().startConnect("fudao", ""));
        SignIn.waitFor(() -> opened.get() == 1 && lcs.openConnections() == 1);
        String path = lcs.paths().get(0);
        assertTrue(path, path.startsWith("/elive?secsign=sign-1") && path.contains("product=fudao"));

        long last = LcsManager.getInstance().lastMsgVersionId;
        lcs.push("{\"event_type\":50003,\"product\":\"fudao\",\"pre_ver_id\":" + last + ",\"ver_id\":" + (last + 1)
                + ",\"data\":[\"{\\\"msg_id\\\":1}\"]}");
        SignIn.waitFor(() -> signals.size() == 1);
        assertEquals("{\"msg_id\":1}", signals.get(0));

        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        SignIn.waitFor(() -> lcs.pings() > 0);
        assertTrue(LcsManager.getInstance().isConnectedState());

        LcsManager.getInstance().closeConnect("leave room");
        SignIn.waitFor(() -> lcs.openConnections() == 0);
    }

    @Test
    public void aConnectionTheServerDropsIsOpenedAgain() throws Exception {
        assertTrue(LcsManager.getInstance().startConnect("fudao", ""));
        SignIn.waitFor(() -> opened.get() == 1 && lcs.openConnections() == 1);
        // Connects are at least three seconds apart.
        Thread.sleep(3100);

        lcs.dropAll();
        SignIn.waitFor(() -> opened.get() == 2 && lcs.openConnections() == 1);
        assertEquals(2, lcs.paths().size());
    }

    @Test
    public void afterItsAllowedTriesOnOneIdcTheConnectionMovesToTheNext() throws Exception {
        LcsServer second = new LcsServer();
        int secondPort = second.start(0);
        try {
            LcsConfigModel.Idc.IdcListItem next = new LcsConfigModel.Idc.IdcListItem();
            next.wsHost = "127.0.0.1";
            next.wsPort = secondPort;
            next.wssHost = "127.0.0.1";
            next.wssPort = second.startTls();
            model.idc.idcList.add(next);
            model.idc.enabled = 1;
            model.idc.failTimes = 1;
            ClassroomConfig.getInstance().setLcsConfig(model);

            assertTrue(LcsManager.getInstance().startConnect("fudao", ""));
            SignIn.waitFor(() -> opened.get() == 1 && lcs.openConnections() == 1);
            Thread.sleep(3100);

            lcs.dropAll();
            SignIn.waitFor(() -> opened.get() == 2 && second.openConnections() == 1);
            assertEquals(java.util.Collections.singletonList(next.wssPort), idcPorts);
            assertEquals(0, lcs.openConnections());
        } finally {
            LcsManager.getInstance().release2();
            second.stop();
        }
    }
}
