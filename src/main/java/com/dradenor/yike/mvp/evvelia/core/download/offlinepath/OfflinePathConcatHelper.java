package com.dradenor.yike.mvp.evvelia.core.download.offlinepath;

import com.dradenor.yike.mvp.evvelia.core.download.path.LecturePathManager;

import java.io.File;

/**
 * The folder of a lesson cached for offline play: "offline/lessonId_courseId" under the lessons'
 * root, with the same layout inside as the online lessons.
 */
public class OfflinePathConcatHelper {

    public static final String DIR_OFFLINE = "offline";

    private final long lessonId;
    private final long courseId;
    private boolean isDown;

    public OfflinePathConcatHelper(long lessonId, long courseId) {
        this.lessonId = lessonId;
        this.courseId = courseId;
    }

    public OfflinePathConcatHelper addParentPath(boolean isDown) {
        this.isDown = isDown;
        return this;
    }

    public static String getOfflineRoot() {
        return LecturePathManager.BASE_PATH + File.separator + DIR_OFFLINE;
    }

    public String getTotalPath() {
        return getOfflineRoot() + File.separator + (isDown ? "down" : "unzip") + File.separator + lessonId + "_" + courseId;
    }
}
