package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.ServerHostConfig;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.prefs3.KvStore;
import lcs.model.LcsModel;
import server.ApiServer;

/** The live room's ad: when the lesson-status signal says the class is over, the post-class ad comes up with its tip. */
@RunWith(RobolectricTestRunner.class)
public class LiveAdViewTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<LiveRoomActivity> room;

    @After
    public void tearDown() {
        if (room != null) {
            room.close();
        }
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void classOverSignalShowsThePostClassAdUntilItIsClosed() throws Exception {
        SignIn.startedAs(server, 2417);
        String host = ServerHostConfig.getHost();
        String postClassAd = host + "/ad/post" + System.nanoTime() + ".mp4";
        JSONObject ads = new JSONObject()
                .put("preClass", new JSONObject().put("type", 2).put("url", host + "/ad/pre" + System.nanoTime() + ".mp4"))
                .put("postClass", new JSONObject().put("type", 2).put("url", postClassAd));
        room = LiveRoomEntry.open(server, 741, 742, new JSONObject().put("appConfig", new JSONObject().put("adMaterial", ads)));
        View window = room.get().getWindow().getDecorView();
        assertFalse(ViewTree.shows(window, "下课啦~要记得复习呦~"));

        LcsModel model = new LcsModel();
        model.sigNo = 31009;
        model.msgId = System.nanoTime();
        model.data = new JSONObject().put("curLessonStatus", 2).toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Shown once its first frame plays, which counts one play of that ad for this user.
        assertTrue(ViewTree.shows(window, "下课啦~要记得复习呦~"));
        assertEquals(1, KvStore.getUserInt(postClassAd));

        room.get().findViewById(R.id.live_ad_close).performClick();
        assertFalse(ViewTree.shows(window, "下课啦~要记得复习呦~"));
    }
}
