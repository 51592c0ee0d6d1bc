package com.dradenor.yike.mvp.evvelia.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
import com.dradenor.yike.mvp.evvelia.DownLoadActivity;
import com.dradenor.yike.mvp.playback.MvpPlayBackActivity;
import com.sun.net.httpserver.HttpServer;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.syronix.airclass.services.in.mvp.IMvpService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import locator.ServiceLocator;
import server.ApiServer;

/** A replay's download page fetches the data package that /playback names, and the replay plays its messages. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadPlayBackPresenterTest {
    private final ApiServer server = new ApiServer();
    private final List<ActivityController<?>> pages = new ArrayList<>();
    private HttpServer cdn;
    private SignalConsumer heard;

    @After
    public void tearDown() {
        if (heard != null) {
            heard.release();
        }
        for (ActivityController<?> page : pages) {
            page.close();
        }
        if (cdn != null) {
            cdn.stop(0);
        }
        FirstStart.restore();
        server.stop();
    }

    /** A recorded message: H5 page 17 opens with state at start; a second later another page closes. */
    private static JSONObject message(int start, String state) throws Exception {
        return new JSONObject().put("type", 1).put("exerciseId", state).put("startTime", start).put("endTime", start + 1)
                .put("startSignal", signal(17, state)).put("endSignal", signal(18, "close"));
    }

    private static JSONObject signal(int pid, String state) throws Exception {
        return new JSONObject().put("sigNo", 36002).put("data", new JSONObject().put("data",
                new JSONObject().put("webBudelData", new JSONObject().put("pid", pid).put("state", state)).toString()));
    }

    @Test
    public void theReplaysDataPackageIsDownloadedAndItsTwoMessagesComeAtTheirTimes() throws Exception {
        SignIn.startedAs(server, 2402);
        JSONArray sources = new JSONArray();
        JSONObject index = new JSONObject().put("interactList", new JSONArray().put(message(3, "first")).put(message(8, "second")));
        cdn = LiveRoomEntry.servePackage("index.json", index.toString(), sources, 3);
        server.hold("/playback", new JSONObject().put("fileId", "f981").put("sourceList", sources));

        // A device whose level is unknown plays the replay when it has OpenGL ES 2 (the courseware's WebGL).
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gles2);
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().getService(IMvpService.class).enterPlayBackPage(course, 982, 981, 0, 0, "click");
        Intent downloadPage = SignIn.nextStarted(course);
        assertEquals(DownLoadActivity.class.getName(), downloadPage.getComponent().getClassName());
        ActivityController<DownLoadActivity> download = Robolectric.buildActivity(DownLoadActivity.class, downloadPage).setup();
        pages.add(download);
        Intent replay = SignIn.nextStarted(download.get());
        assertEquals(MvpPlayBackActivity.class.getName(), replay.getComponent().getClassName());

        List<String> shown = new ArrayList<>();
        int[] second = {0};
        heard = new SignalConsumer() {
            @Override
            public int[] getRegisterCode() {
                return new int[]{360020017};
            }

            @Override
            public void consumeMessage(int signNo, JSONObject body) {
                shown.add(second[0] + "s " + body.optJSONObject("webBudelData").optString("state"));
            }
        };
        heard.register();
        pages.add(0, Robolectric.buildActivity(MvpPlayBackActivity.class, replay).setup());
        for (second[0] = 1; second[0] <= 10; second[0]++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("[3s first, 8s second]", shown.toString());
    }
}
