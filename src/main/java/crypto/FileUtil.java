package crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.baidu.homework.common.utils.DirectoryManager;

import app.statcode.TsSegment;

/** File and fetch helpers of the playlist and segment downloads. */
public final class FileUtil {
    private FileUtil() {
    }

    /** The body of the url as text, or "error" when it cannot be fetched. */
    public static String fetchUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) {
                return "error";
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            return "error";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The segment files already in dir, keyed by file name: M3u8Downloader2 saves each part under
     * TsSegment.getName() (no dot, as M3u8Task counts them), the key of the group's segments.
     */
    public static Map<String, TsSegment> listSegments(File dir) {
        Map<String, TsSegment> segments = new HashMap<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return segments;
        }
        for (File f : files) {
            if (f.isFile() && f.length() > 0 && !f.getName().contains(".")) {
                TsSegment segment = new TsSegment(f.getAbsolutePath());
                segment.setFileSize(f.length());
                segments.put(f.getName(), segment);
            }
        }
        return segments;
    }

    /** Moves the file into the directory dstDir, keeping its name; true on success. */
    public static boolean moveFile(String srcPath, String dstDir) {
        File src = new File(srcPath);
        File dir = new File(dstDir);
        // workers moving parts at once may race to make the folder: it only has to be there after
        dir.mkdirs();
        if (!src.exists() || !dir.isDirectory()) {
            return false;
        }
        return src.renameTo(new File(dir, src.getName()));
    }

    /** The directory a video download task keeps its segments in, created when missing. */
    public static String getTaskDir(String taskId) {
        File dir = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), "m3u8" + File.separator + taskId);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
