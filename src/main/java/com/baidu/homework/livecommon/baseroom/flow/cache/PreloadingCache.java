package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;

/**
 * Per course and lesson: the SaaS room's preloading data (/liveui/student/classroom/preloading).
 */
public class PreloadingCache extends BaseCache<TeachingPreloading> {
    private static final PreloadingCache INSTANCE = new PreloadingCache();

    public static PreloadingCache getInstance() {
        return INSTANCE;
    }

    /** A room switch carries the new courseware status (xsStatus); the cached data takes it over. */
    public static void modifyBecauseChange(long courseId, long lessonId, int xsStatus) {
        TeachingPreloading preloading = INSTANCE.getValueForce(courseId, lessonId);
        if (preloading != null) {
            preloading.xsStatus = xsStatus;
        }
    }
}
