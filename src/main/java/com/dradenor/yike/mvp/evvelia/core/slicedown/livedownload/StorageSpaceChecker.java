package com.dradenor.yike.mvp.evvelia.core.slicedown.livedownload;

import android.os.StatFs;

import com.dradenor.yike.mvp.evvelia.core.download.path.LecturePathManager;

import java.io.File;
import java.util.Locale;

/**
 * Whether the storage of the lessons has room for a download. Sizes are in MB; a reserve is kept
 * free beyond every download.
 */
public final class StorageSpaceChecker {

    /** MB kept free on top of what a download needs. */
    public static final float RESERVE_MB = 100f;

    private StorageSpaceChecker() {
    }

    private static File root() {
        File base = new File(LecturePathManager.BASE_PATH);
        File dir = base;
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir == null ? base : dir;
    }

    /** Free space of the lessons' storage, MB. */
    public static float getAvailableMb() {
        try {
            StatFs stat = new StatFs(root().getAbsolutePath());
            return stat.getAvailableBytes() / 1024f / 1024f;
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /** Whether there is room for a download of the size (MB) and the reserve. */
    public static boolean spaceIsEnoughByte(float needMb) {
        return getAvailableMb() >= needMb + RESERVE_MB;
    }

    /** Whether deleting the downloaded lessons would make room for the size (MB). */
    public static boolean spaceSubDownLoadIsEnough(float needMb) {
        float cached = (folderSize(new File(LecturePathManager.getParentPPTDownPath()))
                + folderSize(new File(LecturePathManager.getParentPPTUnzipPath()))) / 1024f / 1024f;
        return getAvailableMb() + cached >= needMb + RESERVE_MB;
    }

    public static String getAvailableStr() {
        return format(getAvailableMb());
    }

    public static String getNeedSpaceStr(float needMb) {
        return format(needMb + RESERVE_MB);
    }

    private static String format(float mb) {
        if (mb >= 1024f) {
            return String.format(Locale.US, "%.1fG", mb / 1024f);
        }
        return String.format(Locale.US, "%.0fM", Math.max(0f, mb));
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += folderSize(child);
            }
        }
        return total;
    }
}
