package com.dradenor.yike.mvp.container.impl.cocos;

import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;

/**
 * 自研 cocos 引擎的课堂配置。
 */
public class CocosConfigManager {
    /** The cocos engine package of mix rooms. */
    public static final int ENGINE_TYPE_MIX = 83;

    /** When the user last left the download page with the back key. */
    public static long downloadClickBackTime;

    private CocosConfigManager() {
    }

    /** Whether the lesson's resources carry the self-built cocos engine package. */
    public static boolean isUseZYBCocos(long courseId, long lessonId) {
        RoomDownInfoList list = RoomDownCache.getInstance().getValue(courseId, lessonId);
        if (list == null || list.downInfoList == null) {
            return false;
        }
        for (RoomDownInfoList.RoomDownInfo info : list.downInfoList) {
            if (info == null || info.sourceList == null) {
                continue;
            }
            for (SourceListItem item : info.sourceList) {
                if (item != null && item.sourceType == ENGINE_TYPE_MIX) {
                    return true;
                }
            }
        }
        return false;
    }
}
