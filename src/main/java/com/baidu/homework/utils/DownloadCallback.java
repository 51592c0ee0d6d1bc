package com.baidu.homework.utils;

/** Hears one file download, on the main thread: its progress in percent, then success or error. */
public interface DownloadCallback {
    void onProgress(int progress);

    void onSuccess();

    void onError();
}
