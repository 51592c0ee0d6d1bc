package com.db.model;

import com.baidu.homework.db.model.VideoCacheModel;
import com.baidu.homework.download.GuardCacheRouter;

import java.util.List;

import app.config2.LiveCommonHelper;

/**
 * Finds the cached videos of a replay lesson that may be split into parts.
 */
public final class HasPlaybackSchedulePartListHelper {
    /** The status of a finished download. */
    private static final int STATUS_DONE = 4;

    private HasPlaybackSchedulePartListHelper() {
    }

    /**
     * Fills parts with the lesson's part ids and returns true when the stored lesson is split;
     * otherwise the lesson id alone goes into parts and false is returned.
     */
    public static boolean hasVideoPartList(String lessonId, List<String> parts) {
        List<PlaybackScheduleModel> lessons = GuardCacheRouter.queryLessons(lessonId, LiveCommonHelper.getInstance().getUid3());
        if (lessons != null && !lessons.isEmpty() && lessons.get(0).videoPartList != null
                && !lessons.get(0).videoPartList.isEmpty()) {
            parts.addAll(lessons.get(0).videoPartList);
            return true;
        }
        parts.add(lessonId);
        return false;
    }

    /**
     * The finished downloads of one part (or of the whole lesson), or null when there are none.
     */
    public static List<VideoCacheModel> getVideoCacheList(String lessonId, String part, boolean isPartVideoList) {
        List<VideoCacheModel> videos = isPartVideoList
                ? GuardCacheRouter.queryVideosByRealIdAndResourceAndStatus(part, lessonId, STATUS_DONE)
                : GuardCacheRouter.queryVideosByVideoIdAndStatus(part, STATUS_DONE);
        return videos == null || videos.isEmpty() ? null : videos;
    }
}
