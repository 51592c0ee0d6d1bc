package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

/**
 * Per course and lesson: the classroom room data (/liveui/student/classroom/initroom).
 */
public class InitRoomCache extends BaseCache<TeachingInitroom> {
    private static final InitRoomCache INSTANCE = new InitRoomCache();

    public static InitRoomCache getInstance() {
        return INSTANCE;
    }

    public TeachingInitroom getInitRoomValue(long courseId, long lessonId) {
        return getValue(courseId, lessonId);
    }

    public TeachingInitroom getInitroomValue(long courseId, long lessonId) {
        return getValue(courseId, lessonId);
    }

    /** The student earned credit in class: the cached room data shows the new score. */
    public static void modifyBecauseGetCredit(long courseId, long lessonId, int score) {
        TeachingInitroom initroom = INSTANCE.getValueForce(courseId, lessonId);
        if (initroom != null && initroom.studentInfo != null) {
            initroom.studentInfo.score = score;
        }
    }
}
