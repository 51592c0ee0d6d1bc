package com.dradenor.yike.mvp.evvelia.core.download;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.evvelia.core.download.offlinepath.OfflinePathConcatHelper;

import java.io.File;
import java.util.Arrays;

/**
 * The lesson paths in offline mode: a cached lesson keeps its files in its own folder
 * (OfflinePathConcatHelper) with the online layout inside ("type/fileId_version"), so each path is
 * found on disk instead of in the stored online paths. Shared resources (common files, containers)
 * sit under the offline root.
 */
public final class OfflineDownPathConfig {

    private OfflineDownPathConfig() {
    }

    private static String lessonDir(long lessonId, long courseId, boolean isDown) {
        return new OfflinePathConcatHelper(lessonId, courseId).addParentPath(isDown).getTotalPath();
    }

    private static String typeDir(long lessonId, long courseId, int type) {
        return lessonDir(lessonId, courseId, false) + File.separator + type;
    }

    private static String sharedDir(String name) {
        return OfflinePathConcatHelper.getOfflineRoot() + File.separator + "unzip" + File.separator + name;
    }

    /** The first entry (by name) in the folder, or "" when there is none. */
    private static String firstChild(String dir) {
        File[] children = new File(dir).listFiles();
        if (children == null || children.length == 0) {
            return "";
        }
        Arrays.sort(children);
        return children[0].getAbsolutePath();
    }

    private static String fileName(String fileId, String version) {
        String name = TextUtils.isEmpty(fileId) ? "default" : fileId;
        return TextUtils.isEmpty(version) ? name : name + "_" + version;
    }

    public static String getDownPath(long lessonId, long courseId, int type, String lessonType, String fileId, String version) {
        return lessonDir(lessonId, courseId, true) + File.separator + type + File.separator + fileName(fileId, version) + ".zip";
    }

    public static String getUnZipPath(long lessonId, long courseId, int type, String lessonType, String fileId, String version) {
        return typeDir(lessonId, courseId, type) + File.separator + fileName(fileId, version);
    }

    public static String getBasePath() {
        return OfflinePathConcatHelper.getOfflineRoot();
    }

    public static String getCommonResourcesPath() {
        return firstChild(sharedDir(String.valueOf(ResourcesType.COMMON)));
    }

    public static String getContainerResource(int type) {
        return firstChild(sharedDir("container" + File.separator + type));
    }

    /** Offline lessons keep no stored container paths, so there is nothing to clear. */
    public static void clearContainerSP(int type) {
    }

    public static String getPPTResourcesPath(long courseId, long lessonId, String key) {
        return typeDir(lessonId, courseId, ResourcesType.PPT) + File.separator + key;
    }

    public static String getTemplateResourcesPath(long courseId, long lessonId, String key) {
        return typeDir(lessonId, courseId, ResourcesType.TEMPLATE) + File.separator + key;
    }

    public static String getTemplateResourcesDownPath(long courseId, long lessonId, String key) {
        return lessonDir(lessonId, courseId, true) + File.separator + ResourcesType.TEMPLATE + File.separator + key + ".zip";
    }

    public static String getTemplateResourcesFilePath(long courseId, long lessonId, String fileId) {
        String dir = firstChild(typeDir(lessonId, courseId, ResourcesType.TEMPLATE));
        return TextUtils.isEmpty(dir) ? "" : dir + File.separator + "classroom.html";
    }

    public static String getLectureResourceByCourseAndLesson(long lessonId, long courseId) {
        return firstChild(typeDir(lessonId, courseId, ResourcesType.PPT));
    }

    /** The playback's signal map (the ".map" file of kind 4). */
    public static String getPlayBackDataPath(long courseId, long lessonId, String fileId) {
        File[] files = new File(firstChild(typeDir(lessonId, courseId, 4))).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".map")) {
                    return file.getAbsolutePath();
                }
            }
        }
        return "";
    }

    /** The playback's media (kind 3). */
    public static String getPlayBackMediaFilePath(long courseId, long lessonId, String fileId) {
        return firstChild(typeDir(lessonId, courseId, 3));
    }

    public static String getRecordSignalFileAbsolutePath(long courseId, long lessonId) {
        return firstChild(typeDir(lessonId, courseId, ResourcesType.RECORD_SIGNAL));
    }

    public static String getFullRecordSignalFileAbsolutePath(long courseId, long lessonId) {
        String dir = getRecordSignalFileAbsolutePath(courseId, lessonId);
        return TextUtils.isEmpty(dir) ? "" : dir + File.separator + "merge_signal.txt";
    }

    public static String getRecordUIConfigPath(long courseId, long lessonId) {
        return firstChild(typeDir(lessonId, courseId, ResourcesType.UI_CONFIG));
    }

    public static String getPlaybackThumbnailPath(long courseId, long lessonId) {
        String dir = firstChild(typeDir(lessonId, courseId, ResourcesType.PLAYBACK_THUMBNAIL));
        return TextUtils.isEmpty(dir) ? "" : dir + File.separator + "playback_thumbnail_map.json";
    }

    /** 1 when the cached lesson has the Cocos program, else 0. */
    public static int getStaticType(long lessonId, long courseId, String fileId) {
        return new File(typeDir(lessonId, courseId, ResourcesType.LBP_CPK)).exists() ? 1 : 0;
    }

    /** 2 when the cached lesson has its handouts, else 1. */
    public static int getDownType(long lessonId, long courseId, String fileId) {
        return TextUtils.isEmpty(getLectureResourceByCourseAndLesson(lessonId, courseId)) ? 1 : 2;
    }

    /** Offline lessons have no server download list. */
    public static RoomDownInfoList.RoomDownInfo getDownInfo(long lessonId, long courseId, String fileId) {
        return null;
    }

    public static String getGroupPk1101ResourcePath(long lessonId, long courseId, String fileId) {
        return firstChild(typeDir(lessonId, courseId, 1101));
    }

    public static String getGroupPk1102ResourcePath(long lessonId, long courseId, String fileId) {
        return firstChild(typeDir(lessonId, courseId, 1102));
    }

    public static String getCommonResourcesMD5() {
        String path = getCommonResourcesPath();
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String[] parts = getFileInfo(new File(path).getName());
        return parts != null && parts.length == 2 ? parts[0] : "";
    }

    public static String[] getFileInfo(String fileName) {
        if (!TextUtils.isEmpty(fileName) && fileName.contains("_")) {
            return fileName.split("_");
        }
        return null;
    }
}
