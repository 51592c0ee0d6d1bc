package com.syronix.airclass.live.playback.pureplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.base.BaseApplication;
import com.syronix.airclass.live.R;
import com.syronix.airclass.serviceimpl.livecommon.LiveCommonServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.config2.LiveCommonHelper;
import java.time.Duration;

/**
 * The full-screen player: a plain video URL is handed to the play fragment, which shows the video's
 * title; on leaving, the caller gets the play state and position back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApplication(app);
        new LiveCommonServiceImpl().initMmkvStore(app);
        LiveCommonHelper.getInstance().init(app, "com.baidu.homework", "homework", false, true, true);
    }

    @Test
    public void aPlainUrlOpensThePlayFragmentAndLeavingHandsBackThePlayState() {
        Intent intent = PlayActivity.createIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1/lesson.mp4",
                "第一讲", "", "0", 2, 42, "test");
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PlayActivity activity = controller.get();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.helper_container);
        assertTrue(fragment instanceof PlayFragment);
        PlayFragment play = (PlayFragment) fragment;
        assertEquals("http://127.0.0.1/lesson.mp4", play.videoInfo.videoPath);
        assertEquals(42, play.videoInfo.startPosition);
        assertEquals("第一讲", ((TextView) activity.findViewById(R.id.live_playback_video_title)).getText().toString());

        // The download switch shows the sampled speed over the video, and takes it away when turned off.
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        activity.findViewById(R.id.live_playback_download_toggle_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0KB/s", ((TextView) content.getChildAt(views)).getText().toString());
        activity.findViewById(R.id.live_playback_download_toggle_button).performClick();
        assertEquals(views, content.getChildCount());

        activity.finish();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(110, shadowOf(activity).getResultCode());
        assertEquals(2, result.getIntExtra("playStatus", 0));
        assertEquals(42, result.getIntExtra("currentTime", 0));
    }
}
