package com.syronix.arc.gate;

import android.content.Context;
import android.text.TextUtils;

import com.syronix.arc.config.ArcZipMercuryConfig;
import com.welralix.arc_core.arc_log.ArcCoreGate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's log archive. Lines are written per log type ("hall", "room", "rtc", ...) into
 * files/arc/&lt;type&gt;.log. Sending a type to the cloud packs its log into
 * files/arc/&lt;uid&gt;/&lt;lessonId&gt;/&lt;type&gt;_&lt;time&gt;.zip and hands the zip to the uploader
 * that ArcCoreGate holds; the log then starts afresh.
 */
public final class Arc {
    private static final String DIR = "arc";
    private static final String DEFAULT_LESSON = "233";
    private static final String UPLOADER = "com.syronix.arc.slaver.ArcSlaverOfUpload";

    private static volatile String uid = "0";
    private static volatile String lessonId = DEFAULT_LESSON;
    private static volatile boolean backgroundUpload;
    private static volatile Context context;

    private Arc() {
    }

    /**
     * Starts the archive for this user and installs the app's uploader.
     */
    public static void register(long userId) {
        uid = String.valueOf(userId);
        try {
            Object uploader = Class.forName(UPLOADER).getMethod("getInstance").invoke(null);
            uploader.getClass().getMethod("setUploadListener").invoke(uploader);
        } catch (Throwable ignored) {
            // Without the uploader, zips wait on disk for a later scan.
        }
    }

    public static void logUpdateLessonID(String id) {
        lessonId = TextUtils.isEmpty(id) ? DEFAULT_LESSON : id;
    }

    public static void setBackgroudUpload(boolean upload) {
        backgroundUpload = upload;
    }

    public static boolean isBackgroudUpload() {
        return backgroundUpload;
    }

    public static void writeLogWithType(String type, int level, String tag, String msg, String ext1, String ext2, String ext3) {
        File dir = root();
        if (dir == null || TextUtils.isEmpty(type)) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        StringBuilder line = new StringBuilder(time).append('\t').append(level).append('\t')
                .append(tag).append('\t').append(msg);
        for (String ext : new String[]{ext1, ext2, ext3}) {
            if (!TextUtils.isEmpty(ext)) {
                line.append('\t').append(ext);
            }
        }
        synchronized (Arc.class) {
            try (Writer writer = new FileWriter(new File(dir, type + ".log"), true)) {
                writer.write(line.append('\n').toString());
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * An event line, kept with the type's other lines.
     */
    public static void writeLogWithEvent(String type, int level, String tag, String event, String ext1, String ext2, String ext3) {
        writeLogWithType(type, level, tag, event, ext1, ext2, ext3);
    }

    /**
     * Packs the type's log and hands it to the uploader. Returns the zip, or null when there was
     * nothing to send.
     */
    public static File logWannaToCloudWithType(String type) {
        File dir = root();
        if (dir == null || TextUtils.isEmpty(type)) {
            return null;
        }
        File zip;
        synchronized (Arc.class) {
            File log = new File(dir, type + ".log");
            if (!log.isFile() || log.length() == 0) {
                return null;
            }
            File target = new File(dir, uid + File.separator + lessonId);
            if (!target.isDirectory() && !target.mkdirs()) {
                return null;
            }
            zip = new File(target, type + "_" + System.currentTimeMillis() + ".zip");
            try {
                zip(log, zip);
            } catch (IOException e) {
                zip.delete();
                return null;
            }
            log.delete();
        }
        ArcCoreGate.upload(type, zip.getAbsolutePath());
        return zip;
    }

    /**
     * Hands every zip still waiting on disk to the uploader, when the config turns the scan on.
     */
    public static void prepareScanByConfig(ArcZipMercuryConfig config) {
        File dir = root();
        if (config == null || config.total_match != 1 || dir == null) {
            return;
        }
        scan(dir);
    }

    private static void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (file.getName().endsWith(".zip")) {
                String name = file.getName();
                int cut = name.lastIndexOf('_');
                ArcCoreGate.upload(cut > 0 ? name.substring(0, cut) : "hall", file.getAbsolutePath());
            }
        }
    }

    private static void zip(File log, File zip) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
             InputStream in = new FileInputStream(log)) {
            out.putNextEntry(new ZipEntry(log.getName()));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.closeEntry();
        }
    }

    private static File root() {
        Context ctx = context;
        if (ctx == null) {
            try {
                ctx = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = ctx;
            } catch (Throwable e) {
                return null;
            }
        }
        if (ctx == null) {
            return null;
        }
        File dir = new File(ctx.getFilesDir(), DIR);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
