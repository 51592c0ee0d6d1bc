package com.baidu.homework.activity.live.video.selfvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.ApiServer;

/**
 * The course video page: it plays the given address, its button pauses and plays it again, and
 * after a drag on its bar the time shown goes on with the play.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfVideoActivityTest {
    @Test
    public void theButtonPausesAndPlaysAgainWarningOnMobileData() {
        BaseApplication.getBaseApplication().onCreateInit();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        SelfVideoActivity page = Robolectric.buildActivity(SelfVideoActivity.class,
                SelfVideoActivity.createIntent(app, "https://v.example/course/intro.m3u8")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isPlaying());

        ImageView button = page.findViewById(R.id.live_play_pause_button);
        button.performClick();
        assertFalse(page.isPlaying());
        assertEquals(R.drawable.bt_video_play_play_selector, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isPlaying());
        assertEquals(R.drawable.bt_video_play_pause_selector, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("你正在使用移动网络播放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnAddressThePageCloses() {
        SelfVideoActivity page = Robolectric.buildActivity(SelfVideoActivity.class,
                SelfVideoActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void afterADragOnTheBarTheTimeGoesOnWithThePlay() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        ApiServer server = new ApiServer();
        String host = server.start(0);
        server.holdFile("/course/intro.m3u8", "#EXTM3U\n#EXTINF:600,\nseg0.ts\n#EXT-X-ENDLIST".getBytes(StandardCharsets.US_ASCII));
        try {
            SelfVideoActivity page = Robolectric.buildActivity(SelfVideoActivity.class,
                    SelfVideoActivity.createIntent(RuntimeEnvironment.getApplication(), host + "/course/intro.m3u8")).setup().get();
            SignIn.waitFor(() -> page.getDurationMs() > 0);

            SeekBar bar = page.findViewById(R.id.live_video_play_slider);
            SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
            drag.onStartTrackingTouch(bar);
            drag.onStopTrackingTouch(bar);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            assertTrue(page.isPlaying());
            assertEquals("0:03", ((TextView) page.findViewById(R.id.video_current_time)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
