package com.syronix.airclass.live.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.SignIn;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.model.PlayInfo;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.router.service.TeachingUIService;
import com.syronix.airclass.live.R;
import com.syronix.airclass.live.playback.playpageui.BanxuePageFragment;
import com.syronix.airclass.live.playback.playpageui.PlaybackPageFragment;
import com.syronix.airclass.live.playback.playpageui.PlaybackPageMathFragment;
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

import java.nio.charset.StandardCharsets;

import playback.ReplayHost;
import server.ApiServer;

/**
 * The lesson replay, opened through the app's teaching-screen service: the replay screen asks the
 * server for the lesson's playbacks, fetches the chosen one's playlist and opens the replay page of
 * the lesson's kind with the video's title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePlaybackActivityTest {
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

    private LivePlaybackActivity openReplay(int playType) throws Exception {
        String playlist = "http://127.0.0.1:" + videos.getAddress().getPort() + "/replay/lesson7.m3u8";
        ReplayHost.holdPlaybackInfo(server, new JSONObject().put("liveRoomId", "501").put("videoId", "9")
                .put("fileName", "第三讲 分数"), playlist);

        LiveBaseActivity course = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ServiceProvider.get(TeachingUIService.class).startPlaybackActivity(course, 9, 3L, 7, true, true, null, "test",
                0, 0, 0L, "501", 0, playType, 1);
        Intent intent = shadowOf(course).getNextStartedActivity();
        ActivityController<LivePlaybackActivity> controller = Robolectric.buildActivity(LivePlaybackActivity.class, intent).setup();
        LivePlaybackActivity activity = controller.get();
        SignIn.waitFor(() -> activity.pageFragment != null && activity.pageFragment.getView() != null);
        assertEquals("501", activity.currentInfo.liveRoomId);
        assertTrue(activity.currentInfo.videoUrl.endsWith(".m3u8"));
        assertEquals("第三讲 分数", ((TextView) activity.findViewById(R.id.play_back2_title_text)).getText().toString());
        return activity;
    }

    @Test
    public void theReplayOpensTheStandardPageWithTheLessonVideo() throws Exception {
        LivePlaybackActivity activity = openReplay(0);
        assertTrue(activity.pageFragment instanceof PlaybackPageFragment);
        // The speed button opens the speed panel; the speed picked there is what the button shows.
        TextView speed = activity.findViewById(R.id.txt_speed);
        speed.performClick();
        TextView fast = activity.findViewById(R.id.tv_speed_15);
        assertTrue(fast.isShown());
        fast.performClick();
        assertEquals("1.5X", speed.getText().toString());
        assertTrue(!fast.isShown());
    }

    @Test
    public void theEyeButtonsPanelTurnsTheEyeCareLayerOnAndOff() throws Exception {
        LivePlaybackActivity activity = openReplay(0);
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        activity.findViewById(R.id.view_eye).performClick();
        TextView eyeCare = activity.findViewById(R.id.rl_share_wechat);
        assertEquals(children + 1, content.getChildCount());
        eyeCare.performClick();
        assertEquals(children + 2, content.getChildCount());
        eyeCare.performClick();
        assertEquals(children + 1, content.getChildCount());
    }

    @Test
    public void aTapOnTheVideoTogglesTheControlsAndADoubleTapLeavesThem() throws Exception {
        LivePlaybackActivity activity = openReplay(0);
        android.view.View panel = activity.findViewById(R.id.play_back2_top_view);
        android.view.View video = activity.findViewById(R.id.play_back2_video_layout);
        int shown = panel.getVisibility();
        tap(video, 1);
        assertTrue(shown != panel.getVisibility());
        tap(video, 2);
        assertTrue(shown != panel.getVisibility());
        tap(video, 1);
        assertEquals(shown, panel.getVisibility());
    }

    private static void tap(android.view.View view, int times) {
        for (int i = 0; i < times; i++) {
            long now = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    @Test
    public void thePlayGuideShowsUntilItIsTouchedOnce() throws Exception {
        LivePreferenceUtils.putBoolean(LiveCommonPreference.VIDEO_PLAY_GUIDE, false);
        android.view.ViewGroup guides = openReplay(0).findViewById(R.id.play_back2_guide_layout);
        int withGuide = guides.getChildCount();
        long now = android.os.SystemClock.uptimeMillis();
        guides.getChildAt(withGuide - 1).dispatchTouchEvent(
                android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(withGuide - 1, guides.getChildCount());
        android.view.ViewGroup again = openReplay(0).findViewById(R.id.play_back2_guide_layout);
        assertEquals(withGuide - 1, again.getChildCount());
    }

    @Test
    public void aStudyAlongReplayOpensTheStudyAlongPage() throws Exception {
        LivePlaybackActivity activity = openReplay(1);
        assertTrue(activity.pageFragment instanceof BanxuePageFragment);
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.playback_tv_note_button).getVisibility());
    }

    @Test
    public void aReplayFromItsPlayInfoOpensTheMathPage() throws Exception {
        PlayInfo playInfo = new PlayInfo();
        playInfo.courseId = 3L;
        playInfo.lessonId = "7";
        playInfo.lessonName = "第四讲 小数";
        playInfo.videoPlayKey = "lesson7";
        playInfo.lessonVideo = "http://127.0.0.1:" + videos.getAddress().getPort() + "/replay/lesson7.m3u8";
        LiveBaseActivity course = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ServiceProvider.get(TeachingUIService.class).startPlaybackUrlActivity(course, playInfo, true, true, null, "test", 1, 0L);
        Intent intent = shadowOf(course).getNextStartedActivity();
        LivePlaybackUrlActivity activity = Robolectric.buildActivity(LivePlaybackUrlActivity.class, intent).setup().get();
        SignIn.waitFor(() -> activity.pageFragment != null && activity.pageFragment.getView() != null);

        assertTrue(activity.pageFragment instanceof PlaybackPageMathFragment);
        assertTrue(activity.currentInfo.videoUrl.endsWith(".m3u8"));
    }
}
