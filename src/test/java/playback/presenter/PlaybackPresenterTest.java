package playback.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import playback.ReplayHost;
import server.ApiServer;

/**
 * The replay page's player follows the page: it plays while the page is in front, logging the
 * watched time every 3 minutes, and pauses when the page goes to the background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackPresenterTest {
    private static final byte[] PLAYLIST = "#EXTM3U\n#EXTINF:3600,\nseg0.ts\n#EXT-X-ENDLIST".getBytes(StandardCharsets.US_ASCII);
    private final ApiServer server = new ApiServer();
    private HttpServer videos;

    @Before
    public void setUp() throws Exception {
        videos = ReplayHost.start(server, "/replay/lesson7.m3u8", PLAYLIST);
    }

    @After
    public void tearDown() {
        videos.stop(0);
        server.stop();
    }

    @Test
    public void playsWhileInFrontWithAWatchLogEveryThreeMinutesAndPausesInTheBackground() throws Exception {
        ActivityController<LivePlaybackActivity> controller = openPlayingReplay();
        LivePlaybackActivity activity = controller.get();
        assertTrue(playing(activity));

        controller.pause();
        assertFalse(playing(activity));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playing(activity));
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertEquals(1, watchLogs());

        controller.pause();
        assertFalse(playing(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(400));
        assertEquals(1, watchLogs());
    }

    @Test
    public void aVideoPausedByThePupilStaysPausedWhenThePageComesBack() throws Exception {
        ActivityController<LivePlaybackActivity> controller = openPlayingReplay();
        LivePlaybackActivity activity = controller.get();

        activity.findViewById(R.id.play_pause_btn).performClick();
        assertFalse(playing(activity));
        controller.pause();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(playing(activity));
    }

    /** Opens lesson 7's replay from the course page, as the pupil does, and waits until it plays. */
    private ActivityController<LivePlaybackActivity> openPlayingReplay() throws Exception {
        String playlist = "http://127.0.0.1:" + videos.getAddress().getPort() + "/replay/lesson7.m3u8";
        ReplayHost.holdPlaybackInfo(server, new JSONObject().put("liveRoomId", "501").put("videoId", "9")
                .put("fileName", "第三讲 分数"), playlist);
        LiveBaseActivity course = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ServiceProvider.get(TeachingUIService.class).startPlaybackActivity(course, 9, 3L, 7, true, true, null, "test",
                0, 0, 0L, "501", 0, 0, 1);
        Intent intent = shadowOf(course).getNextStartedActivity();
        ActivityController<LivePlaybackActivity> controller = Robolectric.buildActivity(LivePlaybackActivity.class, intent).setup();
        SignIn.waitFor(() -> playing(controller.get()));
        return controller;
    }

    private static boolean playing(LivePlaybackActivity activity) {
        return activity.pageFragment != null && activity.pageFragment.playerWrapper != null
                && activity.pageFragment.playerWrapper.isPlaying();
    }

    private static int watchLogs() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("pid = playback , event = inclass") && item.msg.contains("from = runnable")) {
                n++;
            }
        }
        return n;
    }
}
