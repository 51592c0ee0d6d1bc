package com.dradenor.course_ai.service.finish;

import android.content.Context;

/**
 * 下课页需要的课堂信息。
 */
public class FinishClassInput {
    public final Context context;
    public final long lessonId;
    public final long courseId;
    public final long liveRoomId;

    public FinishClassInput(Context context, long lessonId, long courseId, long liveRoomId) {
        this.context = context;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.liveRoomId = liveRoomId;
    }
}
