package com.dradenor.yike.mvp.plugin.plugin.logout.input;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * What the logout plugin knows of its room: the activity, the lesson, and the local login time
 * that a logout signal must be newer than.
 */
public class LogoutInputer {
    public final LiveBaseActivity mActivity;
    public final long mLessonId;
    public final long mCourseId;
    public final long millisecond;

    public LogoutInputer(LiveBaseActivity activity, long lessonId, long courseId, long millisecond) {
        this.mActivity = activity;
        this.mLessonId = lessonId;
        this.mCourseId = courseId;
        this.millisecond = millisecond;
    }
}
