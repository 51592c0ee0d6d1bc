package util;

import java.io.File;

/** File clean-up of the downloads. */
public final class DownloadFileUtils {
    private DownloadFileUtils() {
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            cleanDirectory(file);
        }
        return file.delete();
    }

    public static boolean removeFile(File file) {
        return deleteFile(file);
    }

    /** Empties a folder, keeping the folder itself. */
    public static void cleanDirectory(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFile(child);
        }
    }
}
