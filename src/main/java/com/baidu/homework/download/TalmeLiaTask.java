package com.baidu.homework.download;

import app.statcode.M3u8TaskGroup;

/**
 * The downloader of DashVaderStore. Its records go through GuardCacheRouter to the DashVader core;
 * the transfer itself is the one of the plain store: LessonDownloader for a mode 1 lesson (offline
 * resources, then m3u8), M3u8Downloader2 for the others.
 */
public class TalmeLiaTask implements Downloader {
    private Downloader downloader;

    @Override
    public void start3(M3u8TaskGroup task, DownloadListener listener) {
        downloader = task != null && task.mode == 1 ? new LessonDownloader() : new M3u8Downloader2();
        downloader.start3(task, listener);
    }

    @Override
    public void stop() {
        if (downloader != null) {
            downloader.stop();
        }
    }

    @Override
    public void cancel(String taskId) {
        if (downloader != null) {
            downloader.cancel(taskId);
        }
    }

    @Override
    public boolean isRunning() {
        return downloader != null && downloader.isRunning();
    }

    @Override
    public M3u8TaskGroup getTaskInfo() {
        return downloader == null ? null : downloader.getTaskInfo();
    }
}
