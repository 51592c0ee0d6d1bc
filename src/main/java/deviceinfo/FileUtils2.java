package deviceinfo;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import com.baidu.homework.common.utils.FileUtils;

import logconfig.LogInfo;

/** Files of the local logs and the cache. */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /** The folder the local logs are written to, created when missing. */
    public static String getLogDir(Context context) {
        File dir = new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The log file that the entry names (prefix_splitNum...), or null when there is none. */
    public static File findLogFile(Context context, LogInfo info) {
        if (info == null) {
            return null;
        }
        String start = info.getPrefix() + "_" + info.getSplitNum();
        File[] files = new File(getLogDir(context)).listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            String name = f.getName();
            if (f.isFile() && name.startsWith(start)
                    && (name.length() == start.length() || !Character.isDigit(name.charAt(start.length())))) {
                return f;
            }
        }
        return null;
    }

    /** Writes src into the zip dst, its entries under the folder prefix. */
    public static void zipFile(File src, File dst, String prefix) throws IOException {
        FileUtils.zipFile(src, dst, prefix);
    }

    /** Empties the external cache folder, before the app cache itself is cleared. */
    public static void prepareClear(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            FileUtils.clearDir(dir);
        }
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
