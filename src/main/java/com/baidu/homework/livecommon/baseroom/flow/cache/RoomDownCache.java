package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;

/**
 * Per course and lesson: the room's download list.
 */
public class RoomDownCache extends BaseCache<RoomDownInfoList> {
    private static final RoomDownCache INSTANCE = new RoomDownCache();

    public static RoomDownCache getInstance() {
        return INSTANCE;
    }
}
