package com.dradenor.yike.mvp.hx.previewscreenshot;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * 课堂预览截图的输入：页面、课程、课次、直播间、上传凭证，截图间隔（秒）与尺寸，是否人像课堂。
 */
public class ScreenShotInputer {
    public final LiveBaseActivity mActivity;
    public final long mCourseId;
    public final long mLessonId;
    public final long liveRoomId;
    public final String uploadFileToken;
    public final int interval;
    public final int width;
    public final int height;
    public final boolean mIsPeopleRoom;

    public ScreenShotInputer(LiveBaseActivity activity, long courseId, long lessonId, long liveRoomId, String uploadFileToken,
                             int interval, int width, int height, boolean isPeopleRoom) {
        this.mActivity = activity;
        this.mCourseId = courseId;
        this.mLessonId = lessonId;
        this.liveRoomId = liveRoomId;
        this.uploadFileToken = uploadFileToken;
        this.interval = interval;
        this.width = width;
        this.height = height;
        this.mIsPeopleRoom = isPeopleRoom;
    }
}
