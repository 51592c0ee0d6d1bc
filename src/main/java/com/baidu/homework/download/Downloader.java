package com.baidu.homework.download;

import app.statcode.M3u8TaskGroup;

/** Runs one lesson's download and reports it to a DownloadListener. */
public interface Downloader {
    void start3(M3u8TaskGroup task, DownloadListener listener);

    void stop();

    /** Stops only when taskId is the task that runs. */
    void cancel(String taskId);

    boolean isRunning();

    M3u8TaskGroup getTaskInfo();
}
