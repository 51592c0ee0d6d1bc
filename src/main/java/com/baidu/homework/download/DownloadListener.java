package com.baidu.homework.download;

import java.util.List;

import app.statcode.M3u8Task;

/** Hears a Downloader: a lesson's start, its resources' progress and the end. */
public interface DownloadListener {
    void onDownloadStart(String taskId, String subTaskId);

    void onDownloadProgress(String taskId, String subTaskId, long bytesTotal, long bytesWritten,
                            long totalSize, long videoDownloadedSize, M3u8Task task, int status);

    /** After each segment attempt of a resource. */
    void onSubTaskStart(String taskId, String subTaskId);

    void onSubTaskSuccess(String taskId, String subTaskId);

    void onSuccess(String taskId, String subTaskId);

    void onDownloadError(String taskId, List<M3u8Task> failList, Throwable error);

    void onDownSpeed(long bytesPerSecond);

    /** The progress (0..100) of a lesson's offline resources. */
    void onDownloadStatus(String taskId, int status);
}
