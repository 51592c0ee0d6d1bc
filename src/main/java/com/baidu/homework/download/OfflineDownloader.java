package com.baidu.homework.download;

import java.util.Collections;

import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;

import app.statcode.M3u8TaskGroup;
import offline.download.OfflineDownloadServiceImpl;
import offline.download.OfflineTaskListener;
import offline.download.OfflineTaskListenerAdapter;

/**
 * The first phase of a mixed-room lesson: downloads and unpacks its offline resources
 * (lessonTask.taskInfos) through the offline download service.
 */
public class OfflineDownloader implements Downloader {
    private OfflineDownloadServiceImpl service;
    private M3u8TaskGroup taskInfo;
    private volatile boolean running;

    public void start3(M3u8TaskGroup task, final OfflineTaskListener listener) {
        stop();
        this.taskInfo = task;
        running = true;
        service = new OfflineDownloadServiceImpl();
        service.registerListener(new OfflineTaskListenerAdapter() {
            @Override
            public void onAllTasksDone() {
                running = false;
            }

            @Override
            public void onTaskStop() {
                running = false;
            }
        });
        service.registerListener(listener);
        if (task.lessonTask == null || task.lessonTask.taskInfos == null || task.lessonTask.taskInfos.isEmpty()) {
            running = false;
            listener.onAllTasksDone();
            return;
        }
        service.startService();
        service.addTasks(task.lessonTask);
    }

    /** Runs the phase for a DownloadListener: start, progress share, errors and the end. */
    @Override
    public void start3(final M3u8TaskGroup task, final DownloadListener listener) {
        start3(task, new OfflineTaskListenerAdapter() {
            @Override
            public synchronized void onTaskStart(OffLineTaskInfo info) {
                listener.onDownloadStart(task.taskId, "" + task.lessonTask.liveRoomId);
            }

            @Override
            public synchronized void onTaskProgress(OffLineTaskInfo info, int progress) {
                listener.onDownloadStatus(task.taskId, progress);
            }

            @Override
            public void onTaskFailed(OffLineTaskInfo info, Exception e) {
                listener.onDownloadError(task.taskId, Collections.emptyList(), new OfflineDownloadException(e));
            }

            @Override
            public synchronized void onTaskError(OffLineTaskInfo info, Exception e) {
                listener.onDownloadError(task.taskId, Collections.emptyList(), new OfflineDownloadException(e));
            }

            @Override
            public void onAllTasksDone() {
                listener.onSuccess(task.taskId, "" + task.lessonTask.liveRoomId);
            }
        });
    }

    @Override
    public void stop() {
        running = false;
        if (service != null) {
            service.stopService();
            service = null;
        }
    }

    @Override
    public void cancel(String taskId) {
        if (taskInfo != null && taskInfo.taskId.equals(taskId)) {
            stop();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public M3u8TaskGroup getTaskInfo() {
        return taskInfo;
    }
}
