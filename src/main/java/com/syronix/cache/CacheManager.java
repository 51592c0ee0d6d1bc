package com.syronix.cache;

import android.content.Context;

import com.baidu.homework.base.AppInitializer;

import java.io.File;

/**
 * The web pages' cache on disk: the web view's cache folder of the app.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public File getCacheDir() {
        Context context = AppInitializer.getApplication();
        return context == null ? null : new File(context.getCacheDir(), "WebView");
    }

    /**
     * Bytes held, 0 when there is no cache.
     */
    public long getCacheSize() {
        return size(getCacheDir());
    }

    public void clear() {
        delete(getCacheDir());
    }

    private static long size(File file) {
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
                total += size(child);
            }
        }
        return total;
    }

    private static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
