package com.baidu.homework.utils;

import java.io.File;

/** The update package download as the update dialog runs it, through ApkDownloader. */
public final class Lock2 {
    private Lock2() {
    }

    public static void downloadFile(File file, String url, DownloadListener listener) {
        ApkDownloader.download(file, url, listener);
    }

    /** Stops the download running, once the download folder has been emptied. */
    public static void clearDownloadDir() {
        ApkDownloader.reset();
    }

    public static void deleteFile(String path) {
        ApkDownloader.deleteFile(path);
    }
}
