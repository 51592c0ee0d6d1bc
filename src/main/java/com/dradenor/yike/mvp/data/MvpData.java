package com.dradenor.yike.mvp.data;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.baseroom.RoomData2;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

/**
 * The MVP room's data: the lesson, its live room and the roster, taken from the room's init data
 * and the cached initroom answer. Values the answers don't carry keep their defaults.
 */
public class MvpData implements RoomData2 {

    public long courseId;
    public long lessonId;
    public long liveRoomId;
    public String liveRoomExtraInfo = "";
    /** The room type of the live room (see RoomData). */
    public int liveType;
    public long classId;
    public long groupId;
    /** The lesson's start, from the initroom answer. */
    public long startTime;
    public String pathInfo = "";
    public Object policy;
    public String stuExtStr = "";
    /** The stream SDK's app id and token. */
    public String appId = "";
    public String token = "";
    /** 2 for an RTMP stream, else RTC. */
    public int streamType;
    public String streamRoomId = "";
    public long roomId;
    public Init.TeacherInfo teacherInfo = new Init.TeacherInfo();
    public UserStatusManager mUserStatusManager = new UserStatusManager();

    public static MvpData convertFromIntent(Init init) {
        MvpData data = new MvpData();
        if (init == null) {
            return data;
        }
        data.courseId = init.courseId;
        data.lessonId = init.lessonId;
        data.teacherInfo = init.teacherInfo == null ? new Init.TeacherInfo() : init.teacherInfo;
        try {
            data.streamType = Integer.parseInt(init.streamType);
        } catch (NumberFormatException e) {
            data.streamType = 0;
        }
        TeachingInitroom initroom = InitRoomCache.getInstance().getValueOrNull(init.courseId, init.lessonId);
        if (initroom != null && initroom.courseInfo != null) {
            data.liveRoomId = initroom.courseInfo.curLiveRoomId;
            data.roomId = initroom.courseInfo.curLiveRoomId;
            data.startTime = initroom.courseInfo.lessonStartTime;
            if (initroom.roomInfo != null) {
                for (TeachingInitroom.RoomInfoItem item : initroom.roomInfo) {
                    if (item != null && item.liveRoomId == data.liveRoomId) {
                        data.liveType = item.roomType;
                        data.liveRoomExtraInfo = item.liveRoomExtraInfo == null ? "" : item.liveRoomExtraInfo;
                    }
                }
            }
        }
        data.streamRoomId = data.roomId == 0 ? "" : String.valueOf(data.roomId);
        data.mUserStatusManager.initStatus(init);
        return data;
    }
}
