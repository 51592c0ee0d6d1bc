package util.prefs;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Small text files under the external storage's root, by path relative to it. */
public final class DownloadTask {
    private DownloadTask() {
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The file's text, or "" when there is no such file or no external storage. */
    public static String readFile(String relativePath) {
        if (!isExternalStorageAvailable()) {
            return "";
        }
        return fileio.CueSource.readFile(new File(Environment.getExternalStorageDirectory(), relativePath).getPath());
    }

    /** Writes the text, making the folders it needs; false when that fails. */
    public static boolean writeFile(String relativePath, String text) {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
