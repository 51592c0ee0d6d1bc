package com.baidu.homework.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app's update package to a file, one download at a time: a new download or reset
 * stops the one running, whose callback then hears nothing more. The file is written under a
 * ".tmp" name and moved into place when complete.
 */
public final class ApkDownloader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Task current;

    private ApkDownloader() {
    }

    public static synchronized void download(File file, String url, DownloadCallback callback) {
        if (current != null) {
            current.cancelled = true;
        }
        current = new Task(file, url, callback);
        new Thread(current, "ApkDownloader").start();
    }

    /** Stops the download running, if any. */
    public static synchronized void reset() {
        if (current != null) {
            current.cancelled = true;
            current = null;
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    private static final class Task implements Runnable {
        final File file;
        final String url;
        final DownloadCallback callback;
        volatile boolean cancelled;

        Task(File file, String url, DownloadCallback callback) {
            this.file = file;
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            File tmp = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                File dir = file.getAbsoluteFile().getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                tmp = File.createTempFile(file.getName(), ".tmp", dir);
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (cancelled) {
                            tmp.delete();
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            post(() -> callback.onProgress(percent));
                        }
                    }
                }
                if (total > 0 && done != total) {
                    throw new IOException("incomplete: " + done + " of " + total);
                }
                file.delete();
                if (!tmp.renameTo(file)) {
                    throw new IOException("cannot move " + tmp + " to " + file);
                }
                post(callback::onSuccess);
            } catch (IOException | RuntimeException e) {
                if (tmp != null) {
                    tmp.delete();
                }
                post(callback::onError);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                synchronized (ApkDownloader.class) {
                    if (current == this) {
                        current = null;
                    }
                }
            }
        }

        private void post(Runnable event) {
            if (callback != null) {
                MAIN.post(() -> {
                    if (!cancelled) {
                        event.run();
                    }
                });
            }
        }
    }
}
