package com.dradenor.yike.mvp.container.util;

import app.stat.StatEvent;
import app.stat.StatReporter;

/**
 * 容器运行时统计：带上课程和章节 id。
 */
public class RuntimeStatUtils {
    private RuntimeStatUtils() {
    }

    public static void stat(StatEvent event, long courseId, long lessonId) {
        StatReporter.track(event, "courseId", String.valueOf(courseId), "lessonId", String.valueOf(lessonId));
    }

    /** A split-package step of one question (tid). */
    public static void statSplit(StatEvent event, long courseId, long lessonId, long tid) {
        StatReporter.track(event, "courseId", String.valueOf(courseId), "lessonId", String.valueOf(lessonId),
                "tid", String.valueOf(tid));
    }
}
