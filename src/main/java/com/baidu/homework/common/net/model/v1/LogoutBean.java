package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** The signal that logs a student out of a lesson: the lesson, and when it was sent (ms). */
public class LogoutBean implements Serializable {
    private long lessonId;
    private long milliSecond;

    public long getLessonId() {
        return lessonId;
    }

    public long getMilliSecond() {
        return milliSecond;
    }
}
