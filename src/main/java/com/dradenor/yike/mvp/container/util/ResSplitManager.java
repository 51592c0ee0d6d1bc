package com.dradenor.yike.mvp.container.util;

import com.dradenor.yike.mvp.evvelia.core.download.path.LecturePathManager;

import java.io.File;

/**
 * 分包资源（按题 tid 拆分）的完整性判断：题目的解压目录存在且含文件即为完整。
 */
public class ResSplitManager {
    private ResSplitManager() {
    }

    public static boolean checkSplitResComplete(long courseId, long lessonId, int sourceType, long tid) {
        File dir = new File(LecturePathManager.createPathByInfo(true, false, lessonId, courseId, sourceType, "", tid, "x", ""))
                .getParentFile();
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return false;
        }
        for (File child : children) {
            String[] files = child.isDirectory() ? child.list() : null;
            if (files != null && files.length > 0) {
                return true;
            }
        }
        return false;
    }
}
