package com.syronix.airclass.live.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.model.PlayInfo;
import com.baidu.homework.livecommon.util.playback.PlayProgressManager;
import com.baidu.homework.router.service.TeachingUIService;
import com.syronix.airclass.live.R;
import com.syronix.airclass.live.playback.base.PlaybackBaseActivity;
import com.syronix.airclass.live.playback.base.PlaybackPageBaseFragment;
import com.syronix.plugin.AlriLixConfig;
import com.syronix.plugin.AlriLixController;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import app.live.ActionGate;
import playback.ReplayHost;
import server.ApiServer;

/** What the lesson's video map sets at a time in the replay comes up when the playing position reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackTimedPartsTest {
    private static final byte[] PLAYLIST = "#EXTM3U\n#EXTINF:1800,\nseg0.ts\n#EXTINF:1800,\nseg1.ts\n#EXT-X-ENDLIST".getBytes(StandardCharsets.US_ASCII);
    private final ApiServer server = new ApiServer();
    private HttpServer videos;
    private ActivityController<? extends PlaybackBaseActivity> replay;

    @Before
    public void setUp() throws Exception {
        videos = ReplayHost.start(server, "/replay/lesson7.m3u8", PLAYLIST);
        // Whatever an earlier replay of the lesson saved, the replay starts from the beginning.
        PlayProgressManager.delPlayProgress(7, 0);
    }

    @After
    public void tearDown() {
        if (replay != null) {
            replay.pause().stop().destroy();
        }
        PlayProgressManager.delPlayProgress(7, 0);
        videos.stop(0);
        server.stop();
    }

    private String playlist() {
        return "http://127.0.0.1:" + videos.getAddress().getPort() + "/replay/lesson7.m3u8";
    }

    /** A map whose one timed exercise runs from the 2nd second to the 10th minute. */
    private static ArrayList<Videomap> timed(int type, JSONObject data) {
        Videomap.ExerciseNewListItem item = new Videomap.ExerciseNewListItem();
        item.exerciseId = 31;
        item.exerciseType = type;
        item.exerciseString = data.toString();
        item.startTime = 2;
        item.endTime = 600;
        Videomap map = new Videomap();
        map.liveRoomId = 501;
        map.exerciseNewList.add(item);
        ArrayList<Videomap> maps = new ArrayList<>();
        maps.add(map);
        return maps;
    }

    private LivePlaybackActivity openReplay(ArrayList<Videomap> maps) throws Exception {
        ReplayHost.holdPlaybackInfo(server, new JSONObject().put("liveRoomId", "501").put("videoId", "9")
                .put("fileName", "第三讲 分数"), playlist());
        LiveBaseActivity course = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ServiceProvider.get(TeachingUIService.class).startPlaybackActivity(course, 9, 3L, 7, true, true, maps, "test",
                0, 0, 0L, "501", 0, 0, 1);
        ActivityController<LivePlaybackActivity> controller = Robolectric.buildActivity(LivePlaybackActivity.class,
                shadowOf(course).getNextStartedActivity()).setup();
        replay = controller;
        return controller.get();
    }

    private LivePlaybackUrlActivity openMathReplay(ArrayList<Videomap> maps) {
        PlayInfo playInfo = new PlayInfo();
        playInfo.courseId = 3L;
        playInfo.lessonId = "7";
        playInfo.lessonName = "第四讲 小数";
        playInfo.videoPlayKey = "lesson7";
        playInfo.lessonVideo = playlist();
        LiveBaseActivity course = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ServiceProvider.get(TeachingUIService.class).startPlaybackUrlActivity(course, playInfo, true, true, maps, "test", 1, 0L);
        ActivityController<LivePlaybackUrlActivity> controller = Robolectric.buildActivity(LivePlaybackUrlActivity.class,
                shadowOf(course).getNextStartedActivity()).setup();
        replay = controller;
        return controller.get();
    }

    private static int position(PlaybackBaseActivity activity) {
        return ((PlaybackPageBaseFragment) activity.pageFragment).playerWrapper.getCurrentPosition();
    }

    private static Dialog practiceDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.live_test_dialog_btn_click_tv) != null ? dialog : null;
    }

    @Test
    public void aYesNoExerciseShowsItsCardWhenTheReplayReachesIt() throws Exception {
        LivePlaybackActivity activity = openReplay(timed(10, new JSONObject().put("yesRate", 60).put("noRate", 40)));
        View content = activity.findViewById(android.R.id.content);
        ReplayHost.playUntil(() -> content.findViewById(R.id.whether_first_layout) != null);
        assertTrue(position(activity) >= 2);
    }

    @Test
    public void aClassTestExerciseOffersThePracticeWhoseButtonOpensTheTestPage() throws Exception {
        String testPage = "http://127.0.0.1:" + videos.getAddress().getPort() + "/test/page.html";
        LivePlaybackActivity activity = openReplay(timed(4, new JSONObject().put("isSubmit", 0).put("totalNumber", 5)
                .put("proposalTime", 15).put("classTestUrl", testPage)));
        ReplayHost.playUntil(() -> practiceDialog() != null);
        Dialog dialog = practiceDialog();
        TextView button = dialog.findViewById(R.id.live_test_dialog_btn_click_tv);
        assertEquals("立即答题", button.getText().toString());
        assertEquals("本次练习共计5题", ((TextView) dialog.findViewById(R.id.live_test_dialog_title_tv)).getText().toString());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(testPage, page.getStringExtra("url"));
    }

    @Test
    public void theMathReplaysTestOpensAsAPageAndClosingItSkipsPastTheExercise() throws Exception {
        String testPage = "http://127.0.0.1:" + videos.getAddress().getPort() + "/test/math.html";
        LivePlaybackUrlActivity activity = openMathReplay(timed(4, new JSONObject().put("isSubmit", 0).put("totalNumber", 5)
                .put("proposalTime", 15).put("primaryMathUrl", testPage)));
        ReplayHost.playUntil(() -> practiceDialog() != null);
        practiceDialog().findViewById(R.id.live_test_dialog_btn_click_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlriLixController pages = activity.getAlriLixController();
        AlriLixConfig test = pages.getTopShowWebInfo();
        assertNotNull(test);
        assertEquals(testPage, test.url);

        // The page closes (its own close button): the replay goes on after the exercise. The seek passes the
        // tap gate (one action each 500 ms), whose last pass may be an earlier test's (each test's clock starts again).
        while (!ActionGate.Companion.tryPass()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        pages.hide(test.id);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(position(activity)), position(activity) > 600 && position(activity) < 610);
    }

    @Test
    public void aCourseRecommendationShowsTheReplayTipCard() throws Exception {
        JSONObject recommend = new JSONObject().put("title", "寒假班报名中");
        LivePlaybackActivity activity = openReplay(timed(6, recommend));
        ReplayHost.playUntil(() -> activity.findViewById(R.id.cover_img) != null);
        assertEquals(recommend.toString(), ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
