package com.dradenor.yike.mvp.plugin.plugin.redbag.input;

import android.app.Activity;

/** The room a red bag is opened in. */
public class RedBagInfo {
    public final Activity activity;
    public final long classId;
    public final long roomId;
    public final long groupId;
    public final long courseId;
    public final long lessonId;
    public final long roomType;

    public RedBagInfo(Activity activity, long classId, long roomId, long groupId, long courseId, long lessonId, long roomType) {
        this.activity = activity;
        this.classId = classId;
        this.roomId = roomId;
        this.groupId = groupId;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.roomType = roomType;
    }
}
