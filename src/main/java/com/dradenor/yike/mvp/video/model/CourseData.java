package com.dradenor.yike.mvp.video.model;

import com.baidu.homework.livecommon.baseroom.model.RoomData;

import roomconfig.SwitchConfigLoader;

/**
 * 拉流推流用到的课堂信息：课程、课次，自己的流，老师的流（课堂流信息里的拉流地址），课型、小组与直播间。
 */
public class CourseData {
    /** The teacher's volume (percent) while the student's voice is being recorded. */
    public static final int VOICE_TEACHER_VOLUME = 30;

    public final long courseId;
    public final long lessonId;
    private String ownerStreamId = "";

    public CourseData(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public String getOwnerStreamId() {
        return ownerStreamId;
    }

    public void setOwnerStreamId(String ownerStreamId) {
        this.ownerStreamId = ownerStreamId == null ? "" : ownerStreamId;
    }

    public String getTeacherStreamId() {
        return SwitchConfigLoader.load(courseId, lessonId).streamInfo.pullAddress;
    }

    public int getLiveType() {
        return RoomData.getRoomType(courseId, lessonId);
    }

    public long getGroupId() {
        return SwitchConfigLoader.load(courseId, lessonId).courseConfig.groupInfos.groupId;
    }

    public long getLiveRoomId() {
        return RoomData.getLiveRoomId(courseId, lessonId);
    }

    public int getVoiceTeacherVolume() {
        return VOICE_TEACHER_VOLUME;
    }
}
