package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.flow.StepInfo;

/**
 * Per course and lesson: the entry steps' info.
 */
public class StepInfoCache extends BaseCache<StepInfo> {
    private static final StepInfoCache INSTANCE = new StepInfoCache();

    public static StepInfoCache getInstance() {
        return INSTANCE;
    }
}
