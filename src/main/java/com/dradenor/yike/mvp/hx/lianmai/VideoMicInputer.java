package com.dradenor.yike.mvp.hx.lianmai;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;

/**
 * 视频连麦组件的输入：页面、课次、课程与老师信息。
 */
public class VideoMicInputer {
    public final LiveBaseActivity mActivity;
    public final long mLessonId;
    public final long mCourseId;
    public final UserStatusManager.TeacherInfo teacherInfo;

    public VideoMicInputer(LiveBaseActivity activity, long lessonId, long courseId, UserStatusManager.TeacherInfo teacherInfo) {
        this.mActivity = activity;
        this.mLessonId = lessonId;
        this.mCourseId = courseId;
        this.teacherInfo = teacherInfo;
    }
}
