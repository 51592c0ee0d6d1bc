package com.dradenor.yike.mvp.plugin.ppt.cache;

import com.baidu.homework.base.AppInitializer;

import java.io.File;

/**
 * Keeps the courseware cache in bounds: before a lesson's download, the courseware folders that
 * have not been used for EXPIRE_MILLIS are removed, on a background thread, once per process.
 */
public final class FileStrategy {
    static final long EXPIRE_MILLIS = 30L * 24 * 60 * 60 * 1000;
    static final String DIR_NAME = "courseware";
    private static final FileStrategy INSTANCE = new FileStrategy();

    private volatile boolean checked;

    private FileStrategy() {
    }

    public static FileStrategy getInstance() {
        return INSTANCE;
    }

    public static File getCacheDir() {
        return new File(AppInitializer.getApplication().getFilesDir(), DIR_NAME);
    }

    public synchronized void startCheckFile() {
        if (checked) {
            return;
        }
        checked = true;
        Thread thread = new Thread(() -> removeExpired(getCacheDir(), System.currentTimeMillis()), "courseware-cache-check");
        thread.setDaemon(true);
        thread.start();
    }

    /** Removes the entries of dir last changed before now - EXPIRE_MILLIS; returns how many. */
    static int removeExpired(File dir, long now) {
        File[] entries = dir.listFiles();
        if (entries == null) {
            return 0;
        }
        int removed = 0;
        for (File entry : entries) {
            if (now - entry.lastModified() > EXPIRE_MILLIS && delete(entry)) {
                removed++;
            }
        }
        return removed;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
