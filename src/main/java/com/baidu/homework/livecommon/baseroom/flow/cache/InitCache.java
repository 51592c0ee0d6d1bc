package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;

/**
 * Per course and lesson: the classroom init data (/liveui/student/classroom/init).
 */
public class InitCache extends BaseCache<TeachingInit> {
    private static final InitCache INSTANCE = new InitCache();

    public static InitCache getInstance() {
        return INSTANCE;
    }

    /**
     * A room switch inside the lesson: the cached init now points at the new room, with that
     * room's type when the cached initroom knows it.
     */
    public static void modifyBecauseChange(long courseId, long lessonId, long liveRoomId) {
        TeachingInit init = INSTANCE.getValueForce(courseId, lessonId);
        if (init == null || init.roomInfo == null) {
            return;
        }
        init.roomInfo.liveRoomId = liveRoomId;
        int roomType = RoomData.findRoomType(InitRoomCache.getInstance().getValueForce(courseId, lessonId), liveRoomId);
        if (roomType > 0) {
            init.roomInfo.roomType = roomType;
        }
    }
}
