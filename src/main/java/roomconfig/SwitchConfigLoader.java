package roomconfig;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

/**
 * A lesson's room settings as the room's parts read them: the cached init-room answer of a
 * course and lesson, and its course part (start times and the like).
 */
public final class SwitchConfigLoader {
    public final TeachingInitroom initroom;
    public final TeachingInitroom.CourseInfo config;

    private SwitchConfigLoader(TeachingInitroom initroom) {
        this.initroom = initroom;
        this.config = initroom == null ? null : initroom.courseInfo;
    }

    public static SwitchConfigLoader getRoomData(long courseId, long lessonId) {
        return new SwitchConfigLoader(InitRoomCache.getInstance().getInitRoomValue(courseId, lessonId));
    }

    public static SwitchConfigLoader loadConfig(long courseId, long lessonId) {
        return getRoomData(courseId, lessonId);
    }
}
