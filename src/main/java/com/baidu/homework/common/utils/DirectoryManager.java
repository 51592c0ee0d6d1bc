package com.baidu.homework.common.utils;

import com.baidu.homework.base.AppInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The app's working directories under its files folder; each DIR has a size limit in bytes (-1 for
 * none) that shrinkAll enforces by deleting the oldest files first.
 */
public class DirectoryManager {
    public static class DIR {
        public static final DIR DATA = new DIR("data", -1);
        public static final DIR IMAGE = new DIR("image", 50L * 1024 * 1024);
        public static final DIR LOG = new DIR("log", 20L * 1024 * 1024);
        public static final DIR TMP = new DIR("tmp", 20L * 1024 * 1024);
        public static final DIR CACHE = new DIR("cache", 100L * 1024 * 1024);
        public static final DIR EXT_DOWNLOAD = new DIR("download", -1);

        public final String name;
        public final long maxSize;

        public DIR(String name, long maxSize) {
            this.name = name;
            this.maxSize = maxSize;
        }
    }

    private static final List<DIR> dirs = new ArrayList<>(Arrays.asList(DIR.DATA, DIR.IMAGE, DIR.LOG, DIR.TMP,
            DIR.CACHE, DIR.EXT_DOWNLOAD));

    /** Makes every registered directory. */
    public static void init() {
        for (DIR dir : dirs()) {
            getDirectory(dir);
        }
    }

    /** Registers a directory of another module so that init and shrinkAll take it too. */
    public static synchronized void appendDir(DIR dir) {
        if (!dirs.contains(dir)) {
            dirs.add(dir);
        }
    }

    private static synchronized List<DIR> dirs() {
        return new ArrayList<>(dirs);
    }

    /** The directory, made when missing. */
    public static File getDirectory(DIR dir) {
        File file = new File(AppInitializer.getApplication().getFilesDir(), dir.name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /** Deletes the oldest files of each directory that is over its limit until it fits. */
    public static void shrinkAll() {
        for (DIR dir : dirs()) {
            if (dir.maxSize < 0) {
                continue;
            }
            List<File> files = new ArrayList<>();
            collect(getDirectory(dir), files);
            long total = 0;
            for (File f : files) {
                total += f.length();
            }
            files.sort(Comparator.comparingLong(File::lastModified));
            for (File f : files) {
                if (total <= dir.maxSize) {
                    break;
                }
                total -= f.length();
                f.delete();
            }
        }
    }

    private static void collect(File dir, List<File> into) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, into);
            } else {
                into.add(child);
            }
        }
    }
}
