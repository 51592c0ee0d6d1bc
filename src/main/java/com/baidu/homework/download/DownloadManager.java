package com.baidu.homework.download;

import java.util.List;

import app.statcode.M3u8TaskGroup;
import downloadcallback.DownloadCallback;

/**
 * The lesson download store: DownloadManagerImpl, or DashVaderStore when the DashVader switch is
 * on (CacheStoreFactory picks one).
 */
public interface DownloadManager {
    void setCallback(DownloadCallback callback);

    /** Adds the lesson, fetching its resources first: mode 1 through request, else playback info. */
    void updateState(String taskId, int mode, BaseLessonRequest request);

    void addTask(M3u8TaskGroup task);

    void removeTask(String taskId);

    void pause(String taskId);

    /** Marks queued and running tasks paused and stops the running ones. */
    void pauseAll();

    /** Stops everything and drops the lists, so the next getAllTasks reloads them. */
    void startAll();

    List<M3u8TaskGroup> getAllTasks();

    boolean isDownloading(String taskId);

    boolean hasTask(String taskId);
}
