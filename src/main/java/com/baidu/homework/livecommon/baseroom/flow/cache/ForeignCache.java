package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.ForeignData;

/**
 * Per course and lesson: the foreign room's source-video data.
 */
public class ForeignCache extends BaseCache<ForeignData> {
    private static final ForeignCache INSTANCE = new ForeignCache();

    public static ForeignCache getInstance() {
        return INSTANCE;
    }
}
