package com.dradenor.yike.screen.plugin.nextlive.input;

import com.dradenor.yike.screen.LiveRoomActivity;

import selvifen.base.LessonType;

/**
 * 下节课提醒的输入：教室、课次、课程、课型，是否换教室进来的。
 */
public class NextLiveNotifyInfo {
    public final LiveRoomActivity activity;
    public final long lessonId;
    public final long courseId;
    public final LessonType lessonType;
    public final boolean switching;

    public NextLiveNotifyInfo(LiveRoomActivity activity, long lessonId, long courseId, LessonType lessonType, boolean switching) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.lessonType = lessonType;
        this.switching = switching;
    }
}
