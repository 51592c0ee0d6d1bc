package playback.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import playback.ReplayHost;
import server.ApiServer;

/** An online replay on mobile data warns about the data it uses, once, not at every return to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackMobileDataTest {
    private static final byte[] PLAYLIST = "#EXTM3U\n#EXTINF:3600,\nseg0.ts\n#EXT-X-ENDLIST".getBytes(StandardCharsets.US_ASCII);
    private final ApiServer server = new ApiServer();
    private HttpServer videos;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        videos = ReplayHost.start(server, "/replay/lesson9.m3u8", PLAYLIST);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        videos.stop(0);
        server.stop();
    }

    @Test
    public void mobileDataIsWarnedAboutOnceAndPlaybackGoesOn() throws Exception {
        String playlist = "http://127.0.0.1:" + videos.getAddress().getPort() + "/replay/lesson9.m3u8";
        ReplayHost.holdPlaybackInfo(server, new JSONObject().put("liveRoomId", "503").put("videoId", "11")
                .put("fileName", "第五讲 分数"), playlist);
        LiveBaseActivity course = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ServiceProvider.get(TeachingUIService.class).startPlaybackActivity(course, 11, 5L, 9, true, true, null, "test",
                0, 0, 0L, "503", 0, 0, 1);
        Intent intent = shadowOf(course).getNextStartedActivity();
        ActivityController<LivePlaybackActivity> controller = Robolectric.buildActivity(LivePlaybackActivity.class, intent).setup();
        LivePlaybackActivity activity = controller.get();
        SignIn.waitFor(() -> playing(activity));
        assertTrue(playing(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        String tip = activity.getString(R.string.playback_mobile_network_tip);
        assertEquals(1, toasts(tip));

        controller.pause();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, toasts(tip));
        assertTrue(playing(activity));
    }

    private static int toasts(String text) {
        int n = 0;
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && toast.getView().findViewById(R.id.tv_toast_text) != null
                    && text.contentEquals(((TextView) toast.getView().findViewById(R.id.tv_toast_text)).getText())) {
                n++;
            }
        }
        return n;
    }

    private static boolean playing(LivePlaybackActivity activity) {
        return activity.pageFragment != null && activity.pageFragment.playerWrapper != null
                && activity.pageFragment.playerWrapper.isPlaying();
    }
}
