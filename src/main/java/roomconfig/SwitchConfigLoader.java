package roomconfig;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

/**
 * A lesson's room settings as the room's parts read them, from the cached init-room answer of a
 * course and lesson: its course part (start times and the like), the student (class, group,
 * path), the current live room (type, the teacher's stream) and the network thresholds. Without a
 * cached answer every part reads its empty defaults.
 */
public final class SwitchConfigLoader {
    public final TeachingInitroom initroom;
    public final TeachingInitroom.CourseInfo courseInfo;
    public final TeachingInitroom.CourseInfo lessonInfo;
    public final TeachingInitroom.StudentInfo studentInfo;
    public final TeachingInitroom.StudentInfo courseConfig;
    /** The current live room of the lesson (courseInfo.curLiveRoomId). */
    public final TeachingInitroom.RoomInfoItem roomInfo;
    public final TeachingInitroom.RoomInfoItem streamInfo;
    public final TeachingInitroom.RoomInfoItem streamConfig;
    public final TeachingInitroom.AppConfig.NetConfig netConfig;
    public final Config config;

    /** The settings that the room's parts read together, taken from the parts above. */
    public static final class Config {
        public final long videoStartTime;
        public final long milliSecond;
        public final String pullAddress;
        public final TeachingInitroom.StudentInfo.GroupInfos groupInfos;
        public final TeachingInitroom.StudentInfo.StuExtData stuExtData;
        public final TeachingInitroom.StudentTplConf studentTplConf;

        private Config(SwitchConfigLoader loader) {
            videoStartTime = loader.courseInfo.videoStartTime;
            milliSecond = loader.studentInfo.milliSecond;
            pullAddress = loader.roomInfo.pullAddress;
            groupInfos = loader.studentInfo.groupInfos;
            stuExtData = loader.studentInfo.stuExtData;
            studentTplConf = loader.initroom.studentTplConf;
        }
    }

    private SwitchConfigLoader(TeachingInitroom cached) {
        TeachingInitroom data = cached == null ? new TeachingInitroom() : cached;
        this.initroom = data;
        this.courseInfo = data.courseInfo == null ? new TeachingInitroom.CourseInfo() : data.courseInfo;
        this.lessonInfo = courseInfo;
        this.studentInfo = data.studentInfo == null ? new TeachingInitroom.StudentInfo() : data.studentInfo;
        this.courseConfig = studentInfo;
        this.roomInfo = currentRoom(data, courseInfo.curLiveRoomId);
        this.streamInfo = roomInfo;
        this.streamConfig = roomInfo;
        this.netConfig = data.appConfig == null || data.appConfig.netConfig == null
                ? new TeachingInitroom.AppConfig.NetConfig() : data.appConfig.netConfig;
        this.config = new Config(this);
    }

    private static TeachingInitroom.RoomInfoItem currentRoom(TeachingInitroom data, long liveRoomId) {
        if (data.roomInfo != null) {
            for (TeachingInitroom.RoomInfoItem item : data.roomInfo) {
                if (item != null && item.liveRoomId == liveRoomId) {
                    return item;
                }
            }
        }
        return new TeachingInitroom.RoomInfoItem();
    }

    public static SwitchConfigLoader getRoomData(long courseId, long lessonId) {
        return new SwitchConfigLoader(InitRoomCache.getInstance().getInitRoomValue(courseId, lessonId));
    }

    public static SwitchConfigLoader loadConfig(long courseId, long lessonId) {
        return getRoomData(courseId, lessonId);
    }

    public static SwitchConfigLoader load(long courseId, long lessonId) {
        return getRoomData(courseId, lessonId);
    }
}
