package com.baidu.homework.activity.web.actions.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import com.baidu.homework.activity.web.actions.audio2.impl.play.FEMediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The page audio as the class-room container pauses it on hide and resumes it on show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlayerTest {
    @After
    public void tearDown() {
        AudioPlayer.getInstance().closeAll(null);
    }

    @Test
    public void audioThePagePausedStaysPausedWhenTheContainerShowsAgain() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.test/a.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioPlayer.getInstance().closeAll(null);
        FEMediaPlayer.Companion.getInstance().startPlay(false, "https://cdn.test/a.mp3", null);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());

        FEMediaPlayer.Companion.getInstance().pausePlay();
        AudioPlayer.getInstance().pauseAudio();
        AudioPlayer.getInstance().playAudio();

        assertFalse(player.isPlaying());
    }
}
