package com.dradenor.yike.screen.plugin.videoui.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.LiveCommonHelper;

/** Split-screen sizing on a 1280x720 landscape screen, avatar sizes given for a 1280 wide screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LiveUiCalculateUtilTest {

    @Before
    public void setUp() {
        // As the launch's parameter task does once the user has agreed to the privacy terms.
        Application app = RuntimeEnvironment.getApplication();
        LiveCommonHelper.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, true, true);
    }

    @Test
    public void avatarColumnNarrowsTheVideoToATallLayout() {
        // 1280 - 200 = 1080 beside the avatar, so a 16:9 video is wider than the space: the stream
        // fills the width left and its height follows from the video's ratio.
        LiveUiCalculateUtil.VideoProperty split = LiveUiCalculateUtil.getVideoAvatarProperty(true, 1280, 720, 200, 120);
        assertEquals(200f, split.avatarViewWidth, 0.01f);
        assertEquals(120f, split.avatarViewHeight, 0.01f);
        assertEquals((1280f - 200f) * 720f / 1280f, split.videoStreamHeight, 0.01f);
        assertEquals(-1f, split.videoStreamWidth, 0f);

        // Without split screen the same video matches the screen and fills it.
        LiveUiCalculateUtil.VideoProperty full = LiveUiCalculateUtil.getVideoAvatarProperty(false, 1280, 720, 200, 120);
        assertEquals(-1f, full.videoStreamHeight, 0f);
        assertEquals(-1f, full.fullStreamWidth, 0f);

        // A 4:3 video on the full width is narrower than the screen: a wide layout, the stream at
        // full height and the avatar beside it.
        LiveUiCalculateUtil.VideoProperty wide = LiveUiCalculateUtil.getVideoAvatarProperty(false, 960, 720, 200, 120);
        assertEquals(960f, wide.videoStreamWidth, 0.01f);
        assertEquals(200f + 960f, wide.fullStreamWidth, 0.01f);
    }
}
