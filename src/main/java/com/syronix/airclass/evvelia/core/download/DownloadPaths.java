/*
 * Works out where each DownloadInfo2 is downloaded to and unzipped into under the app data
 * directory, and records each computed path in KvStore. buildPath picks a subdirectory by fileType
 * through SourceTypeChecker and PathBuilder and creates it. It then appends a last segment from
 * md5 and version, or a fixed down/unzip name for types 7 and 8. getDownPath and getUnZipPath
 * store the result under keys from buildDownKey and buildCacheKey. For standard templates the key
 * and folder depend on the classroom type that getStaticType reads from RoomDownCache, so that
 * cache should be filled before paths are requested.
 */
package com.syronix.airclass.evvelia.core.download;

import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList.RoomDownInfo;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;

import java.io.File;
import java.util.List;

import logging.Logger2;
import app.prefs3.KvStore;

public class DownloadPaths {

    public static final Logger2 logger = new Logger2("DownloadLog", true);

    private static final String DOWN_PREFIX = "DOWN_";
    private static final String TYPE_COMMON_PATH = "TYPE_COMMON_PATH";
    private static final String TYPE_TEMPLATE_PATH = "TYPE_TEMPLATE_PATH_";
    private static final String DOWN_TYPE_TEMPLATE_PATH = "DOWN_TYPE_TEMPLATE_PATH";

    private static SparseArray<String> fileSuffixes = new SparseArray<>();

    static {
        fileSuffixes.put(1, "classroom.html");
        fileSuffixes.put(4, ".map");
    }

    //获取课堂html对应的路径
    public static String getIndexHtmlPath() {
        // Gives baseDir/unzip/idea/unzip/dist/index.html, inside the same baseDir/unzip/idea/unzip
        // folder that buildPath produces for type 7 unzip paths. Nothing is created on disk here.
        PathBuilder builder = new PathBuilder();
        builder.appendDownOrUnzipDir(false).appendIdeaDir();

        return builder.getPath() + File.separator + "unzip/dist/index.html";
    }

    //sb3解压后的路径
    public static String getSb3UnzipPath(String fileId) {
        // Points inside the type 8 unzip folder from buildPath, baseDir/unzip/dev_course/unzip, at
        // fileId.sb3.
        PathBuilder builder = new PathBuilder();
        builder.appendDownOrUnzipDir(false).appendDevCourseDir();

        return builder.getPath() + File.separator + "unzip/" + fileId + ".sb3";
    }

    //ppt下载的路径
    public static String getPptDownPath() {
        // Returns only the ppt root; for each PPT, buildPath adds room, live and file folders plus
        // a time suffix below it.
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.appendDownOrUnzipDir(true)
                .appendPptDir();
        return pathBuilder.getPath();
    }

    //ppt解压路径
    public static String getPptUnzipPath() {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.appendDownOrUnzipDir(false)
                .appendPptDir();
        return pathBuilder.getPath();
    }

    //根据fileType获取解压的路径
    public static String getUnZipPath(DownloadInfo2 downloadInfo, long liveid, long roomId) {
        // Builds and creates the unzip directory, then stores it under the cache key. All standard
        // templates of one classroom type share a key, and all common resources share one key, so
        // a later call overwrites the stored path.
        String unZipPath = buildPath(false, downloadInfo, liveid, roomId);
        KvStore.putString(getCacheKey(liveid, roomId, downloadInfo.fileType, downloadInfo.fileId), unZipPath);
        logger.e("download_downPath_config ", "getUnZipPath 路径：[ " + unZipPath + " ] ");
        return unZipPath;
    }

    //根据fileType获取下载的路径
    public static String getDownPath(DownloadInfo2 downloadInfo, long liveid, long roomId) {
        // Unlike getUnZipPath, only standard templates get a shared key here. Every other type,
        // common resources included, is keyed per live, room, type and fileId.
        String downPath = buildPath(true, downloadInfo, liveid, roomId);
        logger.e("download_downPath_config ", "getDownPath 路径：[ " + downPath + " ]");

        KvStore.putString(getDownKey(liveid, roomId, downloadInfo.fileType, downloadInfo.fileId), downPath);
        return downPath;
    }

    /**
     * Searches the cached list linearly for a matching fileId. Returns null when nothing is cached
     * for the room/live pair or no entry matches.
     */
    private static RoomDownInfo findRoomDownInfo(long liveId, long roomId, String fileId) {
        RoomDownInfoList result = RoomDownCache.getInstance().getValue(roomId, liveId);
        if (result != null) {
            List<RoomDownInfo> roomDownInfo = result.downInfoList;
            for (RoomDownInfo info : roomDownInfo) {
                if (info.fileId.equals(fileId)) {
                    return info;
                }
            }
        }
        return null;
    }

    //获取课堂类型 0：易课堂，其他：cocos课堂
    public static int getStaticType(long liveId, long roomId, String fileId) {
        // Stays 0 when the room info or its source list is missing. If several source items have
        // sourceType 1, the last one's appType wins.
        int type = 0;

        RoomDownInfo roomDownInfo = findRoomDownInfo(liveId, roomId, fileId);
        if (roomDownInfo != null && roomDownInfo.sourceList != null) {
            for (SourceListItem item : roomDownInfo.sourceList) {
                if (item.sourceType == 1) {
                    type = item.appType;
                }
            }
        }

        logger.e("download_downPath_config ", "getStaticType 课堂类型 [ " + ((type == 0) ? "易课堂" : "cocos课堂") + " ] type [ " + type + " ] ");

        return type;
    }

    private static String getCacheKey(long liveId, long roomId, int fileType, String fileId) {
        // Resolves the classroom type on every call, so it scans RoomDownCache and logs even for
        // file types whose key ignores the type.
        return buildCacheKey(liveId, roomId, fileType, getStaticType(liveId, roomId, fileId), fileId);
    }

    private static String getDownKey(long liveId, long roomId, int fileType, String fileId) {
        return buildDownKey(liveId, roomId, fileType, getStaticType(liveId, roomId, fileId), fileId);
    }

    private static String buildCacheKey(long liveId, long roomId, int fileType, int type, String fileId) {
        // A type 1 file in a type 0 classroom yields TYPE_TEMPLATE_PATH_0. A type 3 file with
        // liveId 10, roomId 20 and fileId abc yields 10_20_3_abc.
        if (fileType == SourceTypeChecker.TYPE_TEMPLATE_STANDARD) {
            return TYPE_TEMPLATE_PATH + type;
        }
        if (fileType == SourceTypeChecker.TYPE_COMMON) {
            return TYPE_COMMON_PATH;
        }
        return liveId + "_" + roomId + "_" + fileType + "_" + fileId;
    }

    private static String buildDownKey(long liveId, long roomId, int fileType, int type, String fileId) {
        if (fileType == SourceTypeChecker.TYPE_TEMPLATE_STANDARD) {
            return DOWN_TYPE_TEMPLATE_PATH + type;
        }
        // For example, a common resource with liveId 10, roomId 20 and fileId abc yields
        // DOWN_10_20_5_abc.
        return DOWN_PREFIX + liveId + "_" + roomId + "_" + fileType + "_" + fileId;
    }

    //获取根路径
    public static String getBaseDir() {
        return PathBuilder.baseDir;
    }

    private static String buildPath(boolean down,
                                    DownloadInfo2 downloadInfo,
                                    long liveId,
                                    long roomId) {
        // The first segment is down or unzip, followed by a category folder chosen by fileType;
        // for standard templates the folder depends on the classroom type.
        int type = downloadInfo.fileType;
        final String safeFileId = downloadInfo.fileId;
        PathBuilder builder = new PathBuilder();
        builder.appendDownOrUnzipDir(down);
        //文件分类
        if (SourceTypeChecker.isType1(type)) {
            //标准模板
            builder.appendStaticTypeDir(getStaticType(liveId, roomId, safeFileId));
        } else if (SourceTypeChecker.isType2(type)) {
            //ppt
            builder.appendPptDir()
                    .appendFileDir(roomId, liveId, safeFileId)//保存解析出来的ppt到新建的子目录
                    .transformPath();//路径加上时间戳后缀
        } else if (SourceTypeChecker.isType3(type)) {
            //回放数据包
            builder.appendPlaybackDataDir()
                    .appendFileDir(roomId, liveId, safeFileId);
        } else if (SourceTypeChecker.isType4(type)) {
            //回放媒体资源
            builder.appendPlaybackMediaDir()
                    .appendFileDir(roomId, liveId, safeFileId);
        } else if (SourceTypeChecker.isType5(type)) {
            //公共资源
            builder.appendCommonDir();
        } else if (SourceTypeChecker.isType7(type)) {
            //好奇心课堂
            builder.appendIdeaDir();
        } else if (SourceTypeChecker.isType8(type)) {
            //思维构建课堂
            builder.appendDevCourseDir();
        } else {
            // Any other type falls back to baseDir/down-or-unzip/roomId/liveId/fileId, with no
            // category folder.
            builder.appendFileDir(roomId, liveId, safeFileId);
        }

        //文件下载资源路径
        String fileMd5 = downloadInfo.md5;
        // An empty md5 becomes "empty" both here and on downloadInfo, so later path calls for the
        // same object reuse that name.
        if (TextUtils.isEmpty(fileMd5)) {
            logger.e("download_downPath_config ", "createPath md5不存在，赋默认值");
            fileMd5 = "empty";
            downloadInfo.md5 = fileMd5;
        }

        // Only the category directory is created here. The md5 or down/unzip segment appended
        // afterwards is not created by this method.
        builder.createDirs();
        if (SourceTypeChecker.isType7(type) || SourceTypeChecker.isType8(type)) {
            builder.appendSegment(down ? "down" : "unzip");
        } else {
            // For example, md5 abc with version 3 gives .../abc for the download and .../abc_3 for
            // the unzip. A new version therefore unzips beside the old one while sharing the
            // download folder.
            builder.appendSegment(down ? fileMd5 : fileMd5 + "_" + downloadInfo.getSafeVersion());
        }

        return builder.getPath();
    }


}
