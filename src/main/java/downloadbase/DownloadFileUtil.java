package downloadbase;

import java.io.File;

/** File helpers of the download tasks. */
public final class DownloadFileUtil {
    private DownloadFileUtil() {
    }

    /**
     * Creates the folder that path goes in (its parent folders) when missing, so that a download
     * or an unzip can write path itself; true when that folder exists afterwards.
     */
    public static boolean ensureDirectory(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File dir = new File(path).getAbsoluteFile().getParentFile();
        return dir == null || dir.isDirectory() || dir.mkdirs();
    }
}
