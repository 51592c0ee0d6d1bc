package com.syronix.airclass.live.progresstrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.Net;
import com.syronix.airclass.serviceimpl.livecommon.LiveCommonServiceImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import app.config2.LiveCommonHelper;
import app.progress.ProgressMonitor;
import server.ApiServer;

/**
 * Learning progress: the watched ranges that the progress monitor records go to the server in one
 * batch as soon as the user seeks; the ranges the server kept (it answers a qid) are dropped, and
 * without a qid they stay for the next round.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressSubmitTest {
    private static final String PATH = "/roomaddnotice";
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What BaseApplication and its launch tasks do: the app's info, the live module, the net.
        new BaseApplication(app);
        new LiveCommonServiceImpl().initMmkvStore(app);
        LiveCommonHelper.getInstance().init(app, "com.baidu.homework", "homework", false, true, true);
        ServerHostConfig.registerClient();
        ServerHostConfig.setHost(server.start(0));
        Net.init(app, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<ApiServer.Received> submits() {
        return server.requests().stream().filter(r -> r.path.equals(PATH)).collect(Collectors.toList());
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aSeekSubmitsTheRangesAndTheKeptOnesAreDropped() throws Exception {
        server.hold(PATH, new JSONObject().put("qid", "q-1"));
        ProgressMonitor monitor = new ProgressMonitor();
        monitor.start(RuntimeEnvironment.getApplication(), "live", 11L, 22L, 33L);
        monitor.onProgressUpdate(5, 600);
        monitor.onJumpTracked(40, 300, "drag");

        waitFor(() -> !submits().isEmpty() && monitor.getNodes().isEmpty());
        ApiServer.Received submit = submits().get(0);
        assertEquals("33", submit.params.get("liveRoomId"));
        JSONArray ranges = new JSONArray(submit.params.get("data"));
        assertEquals(2, ranges.length());
        assertEquals(5, ranges.getJSONObject(0).getLong("start"));
        assertEquals(40, ranges.getJSONObject(0).getLong("end"));
        assertEquals(1, ranges.getJSONObject(1).getInt("type"));
        assertEquals(300, ranges.getJSONObject(1).getLong("end"));
        assertTrue(monitor.getNodes().isEmpty());
    }

    @Test
    public void rangesStayWhenTheServerKeptNothing() throws Exception {
        server.hold(PATH, new JSONObject().put("qid", ""));
        ProgressMonitor monitor = new ProgressMonitor();
        monitor.start(RuntimeEnvironment.getApplication(), "live", 11L, 22L, 33L);
        monitor.onProgressUpdate(5, 600);
        monitor.onJumpTracked(40, 300, "drag");

        waitFor(() -> !submits().isEmpty());
        // The answer is handled on the main thread: let it arrive, then check nothing was dropped.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, submits().size());
        assertEquals(2, monitor.getNodes().size());
    }
}
