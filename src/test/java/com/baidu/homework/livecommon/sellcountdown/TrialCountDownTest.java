package com.baidu.homework.livecommon.sellcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.R;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.util.RoomBaseCache;
import com.baidu.homework.livecommon.unviewcountdown.CountDownLonelyPlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import app.live.countdown.SellCountDownInput;
import app.live.countdown.SellCountDownView;
import countdown.CountDownConfig;
import countdown.CountDownHost;
import server.ApiServer;

/**
 * The trial listen of a live room: the standalone countdown ends the trial and uploads the time
 * listened; the sales countdown offers the purchase page and, back from it, asks the server
 * whether the lesson was bought.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialCountDownTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ApiServer.Received request(String path) {
        return server.requests().stream().filter(r -> r.path.equals(path)).findFirst().orElse(null);
    }

    @Test
    public void trialEndsAtZeroUploadsTheListenTimeAndTellsTheRoom() throws Exception {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        AtomicBoolean ended = new AtomicBoolean();
        new CountDownLonelyPlugin(new CountDownConfig(activity, 6, 5, 9, 1, 1, 3, 1), new CountDownHost() {
            @Override
            public CountDown initTimer() {
                return new CountDown(5, 6, 7, 1, 3, 1, 0, null);
            }

            @Override
            public void onCountEnd() {
                ended.set(true);
            }
        });

        for (int second = 0; second < 4; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        SignIn.waitFor(() -> request("/calcupload") != null);

        assertTrue(ended.get());
        assertEquals(3, RoomBaseCache.getAudientUsedTimeCount(5, 6));
        // course, lesson, teacher, room mode, then the seconds listened in this session.
        ApiServer.Received upload = request("/calcupload");
        assertEquals("5", upload.params.get("p1"));
        assertEquals("2", upload.params.get("p5"));
        assertNotNull(ShadowToast.getLatestToast());
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        assertEquals("试听已结束", toastText.getText().toString());
    }

    @Test
    public void buyingOpensThePurchasePageAndThePaidLessonIsSeenOnReturn() throws Exception {
        ActivityController<LiveBaseActivity> controller = Robolectric.buildActivity(LiveBaseActivity.class).setup();
        LiveBaseActivity activity = controller.get();
        FrameLayout parent = new FrameLayout(activity);
        AtomicBoolean paid = new AtomicBoolean();
        SellCountDownInput input = new SellCountDownInput(activity, 16, 15, 9, 0, 1, 600, 0, "https://shop.example/buy?id=1");
        new SellCountDownPlugin(input, new SellCountDownView() {
            @Override
            public ViewGroup getParentView() {
                return parent;
            }

            @Override
            public CountDown initTimer() {
                return new CountDown(15, 16, 7, 1, 600, 0, 0, null);
            }

            @Override
            public boolean isControlbarShowing() {
                return false;
            }

            @Override
            public void onCountEnd() {
            }

            @Override
            public void onLessonPayed() {
                paid.set(true);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        TextView tip = parent.findViewById(R.id.live_sell_count_down_text);
        assertEquals("你可以免费试看10分钟，购买观看完整课程", tip.getText().toString());
        assertEquals(View.VISIBLE, ((View) tip.getParent()).getVisibility());

        server.hold("/stulessoncheck", new JSONObject().put("isHaveStuLesson", 1));
        parent.findViewById(R.id.live_sell_count_down_buy).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // A trial (not the last five minutes) purchase: the page learns where the buyer came from.
        assertTrue(next.toUri(0), next.getStringExtra("url").startsWith("https://shop.example/buy?id=1&lastfrom="));
        assertTrue(next.toUri(0), next.getStringExtra("url").endsWith("_kzyx_ptzb3_15_16"));

        controller.pause().resume();
        SignIn.waitFor(paid::get);
        assertTrue(paid.get());
        assertEquals("16", request("/stulessoncheck").params.get("lessonId"));
    }
}
