package com.dradenor.yike.mvp.hx.interact1vn;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * What a 1-vs-N interaction (a PK) needs of its room.
 */
public class InteractInputer {

    public final LiveBaseActivity mActivity;
    public final long courseId;
    public final long lessonId;

    public InteractInputer(LiveBaseActivity activity, long courseId, long lessonId) {
        this.mActivity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }
}
