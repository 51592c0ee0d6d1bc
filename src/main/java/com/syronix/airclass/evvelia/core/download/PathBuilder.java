/*
 * Builds filesystem paths by appending segments to a string that starts at mvp inside the app's
 * data directory. Each append mutates this instance and returns it for chaining. Callers start
 * with appendDownOrUnzipDir, add a category, then read getPath. createDirs makes the current path
 * on disk, and transformPath rewrites it through DownloadTask.addTimeSuffix.
 */
package com.syronix.airclass.evvelia.core.download;

import com.baidu.homework.common.utils.DirectoryManager;

import java.io.File;

public class PathBuilder {

    /**
     * Resolved once when the class loads; every builder and DownloadPaths.getBaseDir share this
     * value.
     */
    static String baseDir = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), "mvp").getAbsolutePath();

    private String path = baseDir;

    public PathBuilder appendDownOrUnzipDir(boolean down) {
        if (down) {
            path += (File.separator + "down");
        } else {
            path += (File.separator + "unzip");
        }
        return this;
    }

    public PathBuilder appendStaticTypeDir(int type) {
        // Type 0 maps to static/yi and any other value to static/cocos, matching getStaticType's
        // default of 0.
        if (type == 0) {
            path += (File.separator + "static" + File.separator + "yi");
        } else {
            path += (File.separator + "static" + File.separator + "cocos");
        }
        return this;
    }

    public PathBuilder appendCommonDir() {
        path += (File.separator + "common");
        return this;
    }

    public PathBuilder appendPptDir() {
        path += (File.separator + "ppt");
        return this;
    }

    public PathBuilder appendIdeaDir() {
        path += (File.separator + "idea");
        return this;
    }

    public PathBuilder appendDevCourseDir() {
        path += (File.separator + "dev_course");
        return this;
    }

    public PathBuilder appendPlaybackDataDir() {
        path += (File.separator + "playback" + File.separator + "data");
        return this;
    }

    public PathBuilder appendPlaybackMediaDir() {
        path += (File.separator + "playback" + File.separator + "media");
        return this;
    }

    public PathBuilder appendSegment(String segment) {
        path += (File.separator + segment);
        return this;
    }

    public String getPath() {
        return path;
    }

    /**
     * A mkdirs failure is only logged. The builder keeps the same path and returns normally, so
     * callers cannot tell the directory is missing.
     */
    public PathBuilder createDirs() {
        //真实路径 判断是否存在
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                DownloadPaths.logger.e("download_downPath_config ", "createPath 文件不存在，并且创建失败 路径：" + path);
            }
        }
        return this;
    }

    /**
     * 添加最新时间戳的后缀
     */
    public PathBuilder transformPath() {
        path = DownloadTask.addTimeSuffix(path);
        return this;
    }

    public PathBuilder appendFileDir(long roomId, long liveId, String fileId) {
        // The order is room, then live, then file: roomId 20, liveId 10 and fileId abc append
        // /20/10/abc.
        path += (File.separator + roomId + File.separator + liveId + File.separator + fileId);
        return this;
    }
}
