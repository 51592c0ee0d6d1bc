package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unzips downloaded lesson packages and cleans up their files. */
public final class SizeFormatter {
    /** Told when an unzip starts, ends and fails. */
    public interface UnzipListener {
        void unZipStart();

        void unZipSuccess();

        void unZipFail(Exception exception);
    }

    private SizeFormatter() {
    }

    public static boolean deleteFile(File file) {
        return DownloadFileUtils.deleteFile(file);
    }

    /** Empties the folder, keeping it. */
    public static void clearDir(File dir) {
        DownloadFileUtils.cleanDirectory(dir);
    }

    /** Unzips zipPath into destDir (created as needed) on the calling thread. */
    public static void unzip(String zipPath, String destDir, UnzipListener listener) {
        if (listener != null) {
            listener.unZipStart();
        }
        try {
            File dest = new File(destDir);
            String destPath = dest.getCanonicalPath() + File.separator;
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
                byte[] buf = new byte[8192];
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File out = new File(dest, entry.getName());
                    if (!(out.getCanonicalPath() + File.separator).startsWith(destPath)) {
                        throw new IOException("Entry is outside the target folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os, buf);
                    }
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.unZipFail(e);
            }
            return;
        }
        if (listener != null) {
            listener.unZipSuccess();
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
