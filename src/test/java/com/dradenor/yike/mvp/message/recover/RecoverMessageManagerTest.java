package com.dradenor.yike.mvp.message.recover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.dradenor.yike.mvp.message.bizimpl.recover.BizSignalRecoverInRoomNative;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/** The live room's stream signals, put in package order, with a gap fetched from the server before the later ones go on. */
@RunWith(RobolectricTestRunner.class)
public class RecoverMessageManagerTest {
    private final ApiServer server = new ApiServer();
    private SignalConsumer heard;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2131).put("uname", "student").put("gradeId", 3));
    }

    @After
    public void tearDown() {
        if (heard != null) {
            heard.release();
        }
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    private static String signal(int n) throws Exception {
        return new JSONObject().put("sig_no", 31777).put("msg", new JSONObject().put("n", n)).toString();
    }

    @Test
    public void aGapIsFetchedSoTheSignalsGoOnInPackageOrder() throws Exception {
        LiveRoomEntry.enterMvp(server, 831, 832, 95, new JSONObject(), 9, 2131);
        List<Integer> order = new ArrayList<>();
        heard = new SignalConsumer() {
            @Override
            public int[] getRegisterCode() {
                return new int[]{31777};
            }

            @Override
            public void consumeMessage(int signNo, JSONObject data) {
                order.add(data.optInt("n"));
            }
        };
        heard.register();
        server.hold("/student/rangepackids", new JSONObject().put("list", new JSONArray()
                .put(new JSONObject().put("packageId", 2).put("content", signal(2)))
                .put(new JSONObject().put("packageId", 3).put("content", signal(3)))));

        RecoverMessageManager manager = RecoverMessageManager.getInstance();
        manager.addMessage(BizSignalRecoverInRoomNative.parse(1, signal(1)));
        manager.addMessage(BizSignalRecoverInRoomNative.parse(4, signal(4)));
        // A repeat of a signal already taken is dropped.
        manager.addMessage(BizSignalRecoverInRoomNative.parse(1, signal(1)));
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return order.size() >= 4;
        });
        assertEquals("[1, 2, 3, 4]", order.toString());
        ApiServer.Received asked = server.requests().stream().filter(r -> r.path.equals("/student/rangepackids")).findFirst().get();
        assertTrue(asked.params.toString(), asked.params.containsValue("2") && asked.params.containsValue("4"));
    }

    @Test
    public void enteringAgainLeavesOneSenderThread() throws Exception {
        RecoverMessageManager manager = RecoverMessageManager.getInstance();
        manager.init(null, "841", "842");
        manager.startMessageSender();
        manager.init(null, "841", "842");
        manager.startMessageSender();
        SignIn.waitFor(() -> senders() == 1);
        manager.release();
    }

    private static long senders() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof RecoverMessageManager.MessageRecoverThread && t.isAlive()).count();
    }
}
