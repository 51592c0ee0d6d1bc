package com.dradenor.yike.mvp.evvelia.core.download.model;

import com.baidu.homework.livecommon.baseroom.flow.cache.BaseCache;

/**
 * The in-class split files of each lesson.
 */
public class DownloadInfoCache extends BaseCache<DownloadInfoList> {

    private static final DownloadInfoCache INSTANCE = new DownloadInfoCache();

    public static DownloadInfoCache getInstance() {
        return INSTANCE;
    }
}
