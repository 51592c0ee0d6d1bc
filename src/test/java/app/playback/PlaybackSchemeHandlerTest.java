package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.util.playback.PlayProgressManager;
import com.baidu.homework.livecommon.videocache.PlaybackSchemeActivity;
import com.syronix.airclass.live.playback.LivePlaybackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.live.ActionGate;
import server.ApiServer;

/** A replay link opened from outside: the lesson is read from it, and a signed-out user is turned back. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackSchemeHandlerTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        server.stop();
        FirstStart.restore();
    }

    /** The text of the latest toast, whether plain or drawn in the app's own toast layout. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ViewTree.find(toast.getView(), TextView.class, v -> v.length() > 0).getText().toString();
    }

    private static PlaybackSchemeActivity open() {
        // The tap gate lets one action through each 500 ms, and its last pass may be an earlier
        // test's (each test's clock starts again): the clock runs on until the gate is open.
        while (!ActionGate.Companion.tryPass()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackSchemeActivity.class)
                .setData(Uri.parse("approuter://www.liveapp.example/live/playback?courseId=11&lessonId=22&from=push"));
        return Robolectric.buildActivity(PlaybackSchemeActivity.class, intent).setup().get();
    }

    @Test
    public void replayLinkNeedsASignedInUser() {
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        PlaybackSchemeActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("未登录，请登录后重试", toastText());
    }

    @Test
    public void replayTheServerClosesIsNotOpened() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 4096).put("uname", "小红").put("gradeId", 3));
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server.hold("/playback/videomap", new JSONObject().put("videomapInfo", new JSONArray()
                .put(new JSONObject().put("notCanWatch", 1).put("notCanWatchToast", "本节回放暂未开放"))));
        PlaybackSchemeActivity activity = open();
        SignIn.waitFor(activity::isFinishing);
        assertEquals("本节回放暂未开放", toastText());
        // No replay page opens (the app may open other screens of its own after the sign-in).
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertTrue(next.toString(), next.getComponent() == null
                    || !next.getComponent().getClassName().toLowerCase().contains("playback"));
        }
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/jxconf/cloud/reqctrl")));
    }

    @Test
    public void replayWithAnEmptyVideoMapStillOpens() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 4097).put("uname", "小明").put("gradeId", 3));
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The lesson's last saved answer lets it be watched; the server now sends no video map.
        PlayProgressManager.savePlayStatus(22, false, "", 0);
        server.hold("/playback/videomap", new JSONObject().put("videomapInfo", new JSONArray()));
        PlaybackSchemeActivity activity = open();
        SignIn.waitFor(activity::isFinishing);
        boolean replayOpened = false;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            replayOpened |= next.getComponent() != null
                    && next.getComponent().getClassName().equals(LivePlaybackActivity.class.getName());
        }
        assertTrue(replayOpened);
    }
}
