package com.baidu.homework.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web page's video player: it plays the page's video under its title, and a video from a
 * source with a link (type 6) shows a button that opens the link's page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    @Test
    public void playsThePagesVideoAndOpensItsLink() {
        BaseApplication.getBaseApplication().onCreateInit();
        Intent intent = VideoPlayActivity.createIntentCustomStatKey(RuntimeEnvironment.getApplication(),
                "https://h.example/v/intro.mp4", "", "", "page", "课程介绍", "https://h.example/course/7", 6,
                false, true, false);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("课程介绍", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        VideoView video = activity.findViewById(R.id.video_play_view);
        assertEquals("https://h.example/v/intro.mp4", shadowOf(video).getVideoURIString());

        View link = activity.findViewById(R.id.video_play_link_button);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        assertTrue(page.toUri(0), page.toUri(0).contains("course"));
    }

    @Test
    public void releasingTheThumbWithoutMovingItKeepsThePosition() {
        BaseApplication.getBaseApplication().onCreateInit();
        Intent intent = VideoPlayActivity.createIntentCustomStatKey(RuntimeEnvironment.getApplication(),
                "https://h.example/v/intro.mp4", "", "", "page", "课程介绍", "", 0,
                false, true, false);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = activity.findViewById(R.id.video_play_view);
        video.seekTo(30000);

        SeekBar seekBar = activity.findViewById(R.id.video_seekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        listener.onStopTrackingTouch(seekBar);

        assertEquals(30000, video.getCurrentPosition());
    }
}
