package downloadbase;

import java.io.File;

/** File helpers of the download tasks. */
public final class DownloadFileUtil {
    private DownloadFileUtil() {
    }

    /** Creates the directory and its parents when missing; true when it exists afterwards. */
    public static boolean ensureDirectory(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
