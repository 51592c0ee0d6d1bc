package com.dradenor.yike.mvp.offline.util;

import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.dradenor.yike.mvp.offline.repository.cache.OfflineStepInfoCache;

/**
 * 从离线缓存进教室的一次步骤：有自己的 traceId 与进教室时间，建好即放进 OfflineStepInfoCache，
 * 教室据此上报离线进入。
 */
public class OfflineStepInfo extends StepInfo {
    public OfflineStepInfo(long courseId, long lessonId) {
        super(courseId, lessonId);
        OfflineStepInfoCache.getInstance().storeValue(courseId, lessonId, this);
    }
}
