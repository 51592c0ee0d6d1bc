package com.dradenor.yike.mvp.hx.studentsonstage;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;

/**
 * What the student stage (students shown on stage with the teacher) needs of its room.
 */
public class VideoStuStageInputer {

    public final LiveBaseActivity mActivity;
    /** Where the stage shows. */
    public final ViewGroup container;
    public final long lessonId;
    public final long courseId;
    public final long liveRoomId;
    public final UserStatusManager userStatusManager;

    public VideoStuStageInputer(LiveBaseActivity activity, ViewGroup container, long lessonId, long courseId,
                                long liveRoomId, UserStatusManager userStatusManager) {
        this.mActivity = activity;
        this.container = container;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.liveRoomId = liveRoomId;
        this.userStatusManager = userStatusManager;
    }
}
