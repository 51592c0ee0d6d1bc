package com.baidu.homework.livecommon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.download.GuardCacheRouter;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.db.model.PlaybackScheduleModel;
import com.syronix.airclass.services.in.IPlaybackCacheServie;
import com.syronix.spi.provider.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    @Test
    public void pausingAllDownloadsLeavesFinishedVideosAlone() {
        BaseApplication.getBaseApplication().onCreateInit();
        GuardVideoInfoDispatcher videos = GuardVideoInfoDispatcher.getInstance();
        int[] states = {GuardVideoInfoDispatcher.STATE_DOWNLOADING, GuardVideoInfoDispatcher.STATE_QUEUED, 4};
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < states.length; i++) {
            VideoInfo video = new VideoInfo();
            video.resourceId = "pause-all-" + i;
            video.state = states[i];
            videos.addTask(video);
            ids.add(video.resourceId);
        }
        try {
            ServiceProvider.get(IPlaybackCacheServie.class).pauseAllDownload();
            assertEquals(GuardVideoInfoDispatcher.STATE_PAUSED, videos.getTask(ids.get(0)).state);
            assertEquals(GuardVideoInfoDispatcher.STATE_PAUSED, videos.getTask(ids.get(1)).state);
            assertEquals(4, videos.getTask(ids.get(2)).state);
        } finally {
            videos.removeTasks(null, ids);
        }
    }
}
