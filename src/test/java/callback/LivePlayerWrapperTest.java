package callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.SignIn;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.router.service.TeachingUIService;
import com.syronix.airclass.live.R;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import playback.ReplayHost;
import server.ApiServer;

/** The replay page's speed panel: the chosen speed goes to the stream player, which then moves through the video at it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePlayerWrapperTest {
    private static final byte[] PLAYLIST = "#EXTM3U\n#EXTINF:600,\nseg0.ts\n#EXT-X-ENDLIST".getBytes(StandardCharsets.US_ASCII);
    private final ApiServer server = new ApiServer();
    private HttpServer videos;

    @Before
    public void setUp() throws Exception {
        videos = ReplayHost.start(server, "/replay/lesson8.m3u8", PLAYLIST);
    }

    @After
    public void tearDown() {
        videos.stop(0);
        server.stop();
    }

    @Test
    public void doubleSpeedFromThePanelPlaysTwoSecondsOfVideoEachSecond() throws Exception {
        String playlist = "http://127.0.0.1:" + videos.getAddress().getPort() + "/replay/lesson8.m3u8";
        ReplayHost.holdPlaybackInfo(server, new JSONObject().put("liveRoomId", "502").put("videoId", "10")
                .put("fileName", "第四讲 小数"), playlist);
        // On Wi-Fi, so that no mobile-data warning pauses the video.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LiveBaseActivity course = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ServiceProvider.get(TeachingUIService.class).startPlaybackActivity(course, 10, 3L, 8, true, true, null, "test",
                0, 0, 0L, "502", 0, 0, 1);
        Intent intent = shadowOf(course).getNextStartedActivity();
        ActivityController<LivePlaybackActivity> controller = Robolectric.buildActivity(LivePlaybackActivity.class, intent).setup();
        LivePlaybackActivity activity = controller.get();
        SignIn.waitFor(() -> playing(activity));
        assertTrue(playing(activity));

        View page = activity.pageFragment.getView();
        page.findViewById(R.id.txt_speed).performClick();
        page.findViewById(R.id.tv_speed_20).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.0X", ((TextView) page.findViewById(R.id.txt_speed)).getText().toString());

        int before = activity.pageFragment.playerWrapper.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(playing(activity));
        assertEquals(20, activity.pageFragment.playerWrapper.getCurrentPosition() - before);
        controller.pause().stop().destroy();
    }

    private static boolean playing(LivePlaybackActivity activity) {
        return activity.pageFragment != null && activity.pageFragment.playerWrapper != null
                && activity.pageFragment.playerWrapper.isPlaying();
    }
}
