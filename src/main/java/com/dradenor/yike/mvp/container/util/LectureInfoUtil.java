package com.dradenor.yike.mvp.container.util;

/**
 * 当前课件所在页的信息，调整 H5 页面时交给业务容器。
 */
public class LectureInfoUtil {
    public final long courseId;
    public final long lessonId;
    public String pageId = "";

    public LectureInfoUtil(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
    }
}
