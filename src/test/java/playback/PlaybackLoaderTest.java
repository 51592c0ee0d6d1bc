package playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.router.service.TeachingUIService;
import com.syronix.airclass.live.playback.LivePlaybackActivity;
import com.syronix.spi.provider.ServiceProvider;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ApiServer;

/** A replay's part is fetched from the next address of its list when one doesn't serve a playlist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackLoaderTest {
    private final ApiServer server = new ApiServer();
    private final List<String> fetched = Collections.synchronizedList(new ArrayList<>());
    private HttpServer videos;

    @Before
    public void setUp() throws Exception {
        AppSetUp.withServer(server);
        videos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/replay/moved.m3u8", "<html>moved</html>");
        serve("/replay/lesson8.m3u8", "#EXTM3U\n#EXTINF:10,\nseg0.ts\n#EXT-X-ENDLIST");
        videos.start();
    }

    private void serve(String path, String text) {
        byte[] body = text.getBytes(StandardCharsets.US_ASCII);
        videos.createContext(path, exchange -> {
            fetched.add(path);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void tearDown() {
        videos.stop(0);
        server.stop();
    }

    @Test
    public void anAddressThatServesNoPlaylistIsPassedForTheNextOne() throws Exception {
        String base = "http://127.0.0.1:" + videos.getAddress().getPort();
        ReplayHost.holdPlaybackInfo(server, new JSONObject().put("liveRoomId", "502").put("videoId", "10")
                .put("fileName", "第四讲 小数"), base + "/replay/moved.m3u8", base + "/replay/lesson8.m3u8");
        LiveBaseActivity course = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ServiceProvider.get(TeachingUIService.class).startPlaybackActivity(course, 10, 4L, 8, true, true, null, "test",
                0, 0, 0L, "502", 0, 0, 1);
        Intent intent = shadowOf(course).getNextStartedActivity();
        LivePlaybackActivity activity = Robolectric.buildActivity(LivePlaybackActivity.class, intent).setup().get();
        SignIn.waitFor(() -> playing(activity));
        assertTrue(playing(activity));
        assertEquals(List.of("/replay/moved.m3u8", "/replay/lesson8.m3u8"), new ArrayList<>(fetched));
    }

    @Test
    public void anOfflineLessonWithNothingCachedIsAnsweredWithAnEmptyList() throws Exception {
        List<List<PlaybackInfo>> delivered = new ArrayList<>();
        new PlaybackLoader(RuntimeEnvironment.getApplication(), "90", false, "1", 1).load("", new PlaybackListener() {
            @Override
            public void onStatus(String playbackId, String resolution, String tips) {
            }

            @Override
            public void onPlaybackInfos(List<PlaybackInfo> playbackInfos) {
                delivered.add(playbackInfos);
            }
        }, "");
        SignIn.waitFor(() -> !delivered.isEmpty());
        assertTrue(delivered.get(0).isEmpty());
    }

    private static boolean playing(LivePlaybackActivity activity) {
        return activity.pageFragment != null && activity.pageFragment.playerWrapper != null
                && activity.pageFragment.playerWrapper.isPlaying();
    }
}
