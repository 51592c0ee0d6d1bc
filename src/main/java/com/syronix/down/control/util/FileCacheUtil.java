package com.syronix.down.control.util;

import com.baidu.homework.common.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File work of the download cache: deleting files and folders, unzipping a downloaded package with
 * the platform's zip reader, and the MD5 map of an unzipped folder (each file's path inside the
 * folder to its MD5) that tells whether a folder still holds what was unzipped into it.
 */
public class FileCacheUtil {

    /** Told when an unzip starts, and how it ended. */
    public interface UnzipResultListener {
        void unZipStart();

        void unZipSuccess();

        void unZipFail(Exception e);
    }

    private FileCacheUtil() {
    }

    /** Deletes a file, or a folder with all it holds. True when nothing is left at the path. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            clearFolder(file);
        }
        return file.delete() || !file.exists();
    }

    /** deleteFile for a path; an empty path deletes nothing. */
    public static boolean deleteFile(String path) {
        return path == null || path.isEmpty() || deleteFile(new File(path));
    }

    /** Deletes the file, and when it can't be deleted now, asks for it to go when the process ends. */
    public static void forceDeleteFile(File file) {
        if (!deleteFile(file)) {
            file.deleteOnExit();
        }
    }

    /** Deletes everything inside the folder and keeps the folder. */
    public static void clearFolder(File folder) {
        if (folder == null || !folder.isDirectory()) {
            return;
        }
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFile(child);
        }
    }

    /** Empties the given folder; a file is left as it is. */
    public static void clearDirectory(File directory) {
        clearFolder(directory);
    }

    /** Unzips the package at zipPath into unzipPath, telling the listener its start and outcome. */
    public static void unzipSystem(String zipPath, String unzipPath, UnzipResultListener listener) {
        listener.unZipStart();
        File target = new File(unzipPath);
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("can't make " + target);
            }
            String root = target.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!(out.getCanonicalPath() + File.separator).startsWith(root)) {
                    throw new IOException("entry outside " + target + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            listener.unZipFail(e);
            return;
        }
        listener.unZipSuccess();
    }

    /** Puts each file under folder into md5Map: its path inside the folder to its MD5. */
    public static void loadMd5Map(File folder, Map<String, String> md5Map) {
        if (folder == null || !folder.isDirectory()) {
            return;
        }
        collect(folder, "", md5Map);
    }

    /**
     * Whether the folder must be unzipped again: true when a file of the map is missing from it or
     * its MD5 is not the one recorded.
     */
    public static boolean needsUnzip(File folder, Map<String, String> md5Map) {
        for (Map.Entry<String, String> entry : md5Map.entrySet()) {
            File file = new File(folder, entry.getKey());
            if (!file.isFile()) {
                return true;
            }
            String md5 = FileUtils.md5(file);
            if (md5 == null || !md5.equalsIgnoreCase(entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    private static void collect(File dir, String prefix, Map<String, String> md5Map) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                collect(child, name + "/", md5Map);
            } else {
                String md5 = FileUtils.md5(child);
                if (md5 != null) {
                    md5Map.put(name, md5);
                }
            }
        }
    }
}
