package com.dradenor.course_ai.utils;

import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import app.prefs3.KvStore;

/**
 * Where an AI lesson's skins were unpacked. The AI download stores its paths with the course id
 * first (LiveAiDownloadDataUtil), so the keys are read the same way.
 */
public final class AiPathFinder {

    private AiPathFinder() {
    }

    /** The lesson's id pair as one text, "courseId_lessonId". */
    public static String getCourseLessonId(long courseId, long lessonId) {
        return courseId + "_" + lessonId;
    }

    public static String getPrePath(long courseId, long lessonId) {
        return KvStore.getString(ChangeSkinUtil.getPrePathKey(courseId, lessonId));
    }

    public static String getPreCurrencyPath(long courseId, long lessonId) {
        return KvStore.getString(ChangeSkinUtil.getPreCurrencyPathKey(courseId, lessonId));
    }
}
