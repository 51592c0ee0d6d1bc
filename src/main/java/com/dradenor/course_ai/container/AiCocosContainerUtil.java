package com.dradenor.course_ai.container;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;

import live.ai.cache.AiRoomInfoCache;

/**
 * AI 课的 cocos 判断。
 */
public class AiCocosContainerUtil {
    /** The cocos engine package of AI rooms. */
    public static final int ENGINE_TYPE_AI = 87;

    private AiCocosContainerUtil() {
    }

    /** Whether the AI room's software packages carry the self-built cocos engine. */
    public static boolean isUseZybCocos(long courseId, long lessonId) {
        LiveAiRoomInfo info = AiRoomInfoCache.INSTANCE.getValueForce(courseId, lessonId);
        if (info == null || info.sourceList == null || info.sourceList.softwarePackageList == null) {
            return false;
        }
        for (SourceListItem item : info.sourceList.softwarePackageList) {
            if (item != null && item.sourceType == ENGINE_TYPE_AI) {
                return true;
            }
        }
        return false;
    }
}
