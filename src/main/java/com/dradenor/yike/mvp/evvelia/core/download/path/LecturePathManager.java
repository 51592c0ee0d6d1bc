package com.dradenor.yike.mvp.evvelia.core.download.path;

import android.app.Application;
import android.text.TextUtils;

import com.baidu.homework.base.AppInitializer;

import java.io.File;

/**
 * Where the lessons' downloads and unpacked files live. Everything is under {@link #BASE_PATH}:
 * downloads in "down", unpacked files in "unzip", each lesson in a folder named
 * "lessonId_courseId", each resource type in a folder of its own, a split resource in its
 * question's folder, and each file as "fileId_version" (the name that the download config reads
 * the checksum and version from).
 */
public final class LecturePathManager {

    public static final String DIR_NAME = "zyb_lecture";
    /** The app's external files folder, read once; null when there is none. */
    private static final File EXTERNAL_ROOT = externalRoot();
    /** The root: the app's external files folder, or its internal one when there is none. */
    public static final String BASE_PATH = basePath();

    private LecturePathManager() {
    }

    private static File externalRoot() {
        Application app = AppInitializer.getApplication();
        return app == null ? null : app.getExternalFilesDir(null);
    }

    private static String basePath() {
        if (EXTERNAL_ROOT != null) {
            return new File(EXTERNAL_ROOT, DIR_NAME).getAbsolutePath();
        }
        Application app = AppInitializer.getApplication();
        File internal = app != null ? app.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(internal, DIR_NAME).getAbsolutePath();
    }

    /** True when the lessons are kept in the internal backup folder (no external storage). */
    public static boolean isBackupPath() {
        return EXTERNAL_ROOT == null;
    }

    public static String getParentPPTDownPath() {
        return BASE_PATH + File.separator + "down";
    }

    public static String getParentPPTUnzipPath() {
        return BASE_PATH + File.separator + "unzip";
    }

    private static String lessonDir(boolean isDown, long lessonId, long courseId) {
        return (isDown ? getParentPPTDownPath() : getParentPPTUnzipPath()) + File.separator + lessonId + "_" + courseId;
    }

    /**
     * The path of one resource: its download file (isDown) or its unpacked folder.
     */
    public static String createPathByInfo(boolean split, boolean isDown, long lessonId, long courseId, int type,
                                          String lessonType, long lessonSubType, String fileId, String version) {
        StringBuilder sb = new StringBuilder(lessonDir(isDown, lessonId, courseId))
                .append(File.separator).append(type);
        if (!TextUtils.isEmpty(lessonType) && !"empty_file".equals(lessonType)) {
            sb.append('_').append(lessonType);
        }
        if (split) {
            sb.append(File.separator).append(lessonSubType);
        }
        sb.append(File.separator).append(TextUtils.isEmpty(fileId) ? "default" : fileId);
        if (!TextUtils.isEmpty(version)) {
            sb.append('_').append(version);
        }
        if (isDown) {
            sb.append(".zip");
        }
        return sb.toString();
    }

    /** The unpacked lecture (type 2) of a lesson, for when no path was stored. */
    public static String getParentPPTUnzipPathByLessonId(long courseId, long lessonId, String fileId) {
        return createPathByInfo(false, false, lessonId, courseId, 2, "", 0, fileId, "");
    }

    /** The folder that the split resources of one kind unpack into. */
    public static String createSplitUnzipParentPathByInfo(boolean isDown, int type, String key, long lessonId, long courseId) {
        return lessonDir(isDown, lessonId, courseId) + File.separator + type + File.separator + key;
    }
}
