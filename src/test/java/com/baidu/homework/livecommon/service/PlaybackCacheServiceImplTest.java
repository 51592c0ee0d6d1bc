package com.baidu.homework.livecommon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.download.GuardCacheRouter;
import com.db.model.PlaybackScheduleModel;
import com.syronix.airclass.services.in.IPlaybackCacheServie;
import com.syronix.spi.provider.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.config2.LiveCommonHelper;

/**
 * The playback cache service that the playback pages ask for: it keeps the page's progress JSON on
 * the offline lesson's row (an empty value keeps what is there) and its removed parts.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackCacheServiceImplTest {
    @Test
    public void playbackInfoAndRemovedPartsAreKeptOnTheOfflineLesson() {
        BaseApplication.getBaseApplication().onCreateInit();
        PlaybackScheduleModel lesson = new PlaybackScheduleModel();
        lesson.videoId = "v-88";
        lesson.userid = LiveCommonHelper.getInstance().getUid3();
        lesson.enterJson = "{\"enter\":1}";
        assertTrue(GuardCacheRouter.insertLesson(lesson));
        IPlaybackCacheServie service = ServiceProvider.get(IPlaybackCacheServie.class);

        service.savePlaybackInfo("v-88", "{\"pre\":2}", "");
        service.removePlaybackCache("v-88", new ArrayList<>(Arrays.asList("part1", "part2")));

        PlaybackScheduleModel kept = GuardCacheRouter.queryLessons("v-88", lesson.userid).get(0);
        assertEquals("{\"pre\":2}", kept.preJson);
        assertEquals("{\"enter\":1}", kept.enterJson);
        assertEquals(Arrays.asList("part1", "part2"), kept.videoPartList);
    }
}
