package com.dradenor.yike.mvp.container.util;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.dradenor.yike.mvp.evvelia.core.download.ResourcesType;

import java.util.List;

import live.ai.cache.AiRoomInfoCache;
import logging.Logger2;

/**
 * 容器相关的公共判断。课堂的下载资源里含容器包（82/84/86）时，课件走容器。
 */
public class ContainerUtil {
    public static final Logger2 L = new Logger2("Container", true);

    private ContainerUtil() {
    }

    public static boolean isUseContainer(long courseId, long lessonId) {
        return getContainerType(courseId, lessonId) != 0;
    }

    /** The first container package type among the lesson's resources, or 0 when it has none. */
    public static int getContainerType(long courseId, long lessonId) {
        RoomDownInfoList list = RoomDownCache.getInstance().getValue(courseId, lessonId);
        if (list != null && list.downInfoList != null) {
            for (RoomDownInfoList.RoomDownInfo info : list.downInfoList) {
                int type = findContainerType(info == null ? null : info.sourceList);
                if (type != 0) {
                    return type;
                }
            }
        }
        LiveAiRoomInfo aiRoomInfo = AiRoomInfoCache.INSTANCE.getValueForce(courseId, lessonId);
        if (aiRoomInfo != null && aiRoomInfo.sourceList != null) {
            return findContainerType(aiRoomInfo.sourceList.softwarePackageList);
        }
        return 0;
    }

    private static int findContainerType(List<SourceListItem> items) {
        if (items == null) {
            return 0;
        }
        for (SourceListItem item : items) {
            if (item != null && ResourcesType.isContainerResource(item.sourceType)) {
                return item.sourceType;
            }
        }
        return 0;
    }
}
