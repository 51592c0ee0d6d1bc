package com.dradenor.yike.lib.performance;

/**
 * 性能上报带上的课堂参数：直播间、课次、课程，是否已退出教室（1 已退出），是否走容器课件（1 是）。
 */
public class PerformanceParamCache {
    public static String mLiveRoomId = "";
    public static String mLessonId = "";
    public static String mCourseId = "";
    public static int mExitLiveRoom;
    public static int mUseContainer;

    private PerformanceParamCache() {
    }
}
