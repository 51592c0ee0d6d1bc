package com.syronix.airclass.live.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.Net;
import com.syronix.airclass.live.R;
import com.syronix.airclass.live.playback.playpageui.PlaybackPageFragment;
import com.syronix.airclass.serviceimpl.livecommon.LiveCommonServiceImpl;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.config2.LiveCommonHelper;
import server.ApiServer;

/**
 * The lesson replay: the replay screen asks the server for the lesson's playbacks, fetches the
 * chosen one's playlist and opens the replay page for the lesson's kind with the video's title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePlaybackActivityTest {
    private static final byte[] PLAYLIST = "#EXTM3U\n#EXTINF:10,\nseg0.ts\n#EXT-X-ENDLIST".getBytes(StandardCharsets.US_ASCII);
    private final ApiServer server = new ApiServer();
    private HttpServer videos;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApplication(app);
        new LiveCommonServiceImpl().initMmkvStore(app);
        LiveCommonHelper.getInstance().init(app, "com.baidu.homework", "homework", false, true, true);
        ServerHostConfig.registerClient();
        ServerHostConfig.setHost(server.start(0));
        Net.init(app, null);
        videos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        videos.createContext("/replay/lesson7.m3u8", exchange -> {
            exchange.sendResponseHeaders(200, PLAYLIST.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PLAYLIST);
            }
        });
        videos.start();
    }

    @After
    public void tearDown() {
        videos.stop(0);
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theReplayOpensThePageOfTheLessonWithItsVideo() throws Exception {
        String playlist = "http://127.0.0.1:" + videos.getAddress().getPort() + "/replay/lesson7.m3u8";
        JSONObject info = new JSONObject().put("liveRoomId", "501").put("liveStage", 1).put("videoId", "9")
                .put("fileName", "第三讲 分数").put("isEncryption", false)
                .put("url", new JSONArray().put(new JSONObject().put("resolution", "hd").put("urlList", new JSONArray().put(playlist))));
        server.hold("/playback/getplaybackinfo", new JSONObject().put("playbackInfo", new JSONArray().put(info)));

        Intent intent = LivePlaybackActivity.createIntent(RuntimeEnvironment.getApplication(), 9, 1, 3L, 7L,
                true, true, "test", 0, 0, 0);
        ActivityController<LivePlaybackActivity> controller = Robolectric.buildActivity(LivePlaybackActivity.class, intent).setup();
        LivePlaybackActivity activity = controller.get();
        waitFor(() -> activity.pageFragment != null && activity.pageFragment.getView() != null);

        assertTrue(activity.pageFragment instanceof PlaybackPageFragment);
        assertEquals("501", activity.currentInfo.liveRoomId);
        assertTrue(activity.currentInfo.videoUrl.endsWith(".m3u8"));
        assertEquals("第三讲 分数", ((TextView) activity.findViewById(R.id.play_back2_title_text)).getText().toString());
    }
}
