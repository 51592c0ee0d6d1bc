package com.dradenor.yike.mvp.offline.repository.cache;

import com.baidu.homework.livecommon.baseroom.flow.cache.BaseCache;
import com.dradenor.yike.mvp.offline.util.OfflineStepInfo;

/**
 * 每节课的离线进教室步骤信息。
 */
public class OfflineStepInfoCache extends BaseCache<OfflineStepInfo> {
    private static final OfflineStepInfoCache INSTANCE = new OfflineStepInfoCache();

    public static OfflineStepInfoCache getInstance() {
        return INSTANCE;
    }
}
