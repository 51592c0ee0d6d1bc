/*
 * Listens for task events and keeps the batch moving: after a task completes, is reset or stops,
 * it posts a dispatch of queued tasks to the main thread 30 ms later. On a download or unzip
 * failure it pauses the whole service when the manager asks for that, moves on when the task has
 * used up its retries, or hands the same task back to the thread pool. When every task is reported
 * done it may stop the service, and release() drops pending posts and references.
 */
package com.baidu.homework.download.zip.control.task;

import android.os.Handler;
import android.os.Looper;

import download.listener.DefaultDownloadListener;
import offline.download.OfflineDownloadLogs;
import offline.download.OfflineDownloadService;
import offline.download.OfflineLogger;

/**
 * 批量下载，流程控制 <br>
 * 全部下载完成后可自动释放资源 <br>
 */
public class TaskStrategy extends DefaultDownloadListener {
    private static final String TAG = "down_TaskStrategy";

    private DownloadTaskQueue taskQueue;
    private OfflineDownloadService downloadService;

    /**
     * Bound to the main looper, so scheduled dispatches and the auto-release run on the main
     * thread whichever thread the event came from.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public TaskStrategy(DownloadTaskQueue taskQueue, OfflineDownloadService downloadService) {
        this.taskQueue = taskQueue;
        this.downloadService = downloadService;
    }

    /**
     * dispatchTasks runs at least 30 ms later on the main thread; DownloadTask updates the task's
     * state before dispatching the event, so the queue already sees the new state.
     */
    private void scheduleNextTask(final String message) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OfflineDownloadLogs.LOG.e(TAG, message + "");

                // 延时后从队列中继续取任务
                downloadService.getThreadPool().dispatchTasks(taskQueue);
            }
        }, 30);
    }


    /***************************** 任务完成、取消的回调 **************************************************/

    @Override
    public void onTaskReady(DownloadTask task) {
        OfflineDownloadLogs.LOG.e(TAG, "任务完成 task [ " + task.getTaskInfo() + " ]");
        scheduleNextTask("任务完成， 开始继续取任务 ");
    }

    @Override
    public void onTaskReset(DownloadTask task) {
        OfflineDownloadLogs.LOG.e(TAG, "任务取消成功 task [ " + task.getTaskInfo() + " ]");
        scheduleNextTask("任务取消， 开始继续取任务");
    }

    @Override
    public void onTaskStopped(DownloadTask task) {
        // For a zip download both onTaskReady and onTaskStopped arrive, so each posts its own
        // dispatchTasks call.
        OfflineDownloadLogs.LOG.e(TAG, "任务完成 task [ " + task.getTaskInfo() + " ] ");
        scheduleNextTask("任务完成， 开始继续取任务 ");
    }

    /********************************* 下载、解压失败的回调  ********************************************/

    @Override
    public void onTaskError(DownloadTask task, Exception exception) {
        // The stop-all setting is checked first and overrides the retry counters; from
        // DownloadTask's error path the task has already been marked DOWN_FAIL after
        // isDownErrorTask returned true, and submitTask's result only decides whether the retry is
        // logged.
        OfflineLogger logger = OfflineDownloadLogs.LOG;
        logger.e(TAG, "下载失败 " + exception + " task [ " + task.getTaskInfo() + " ]");

        OffLineTaskInfo info = task.getTaskInfo();
        if (downloadService.getManager().isStopAllOnDownFail()) {
            logger.e(TAG, "下载失败，直接停止所有的任务");
            downloadService.pause();
        } else if (info.isDownErrorTask()) {
            scheduleNextTask("继续开始 ，取其他任务");
        } else if (downloadService.getThreadPool().submitTask(task, taskQueue)) {
            logger.e(TAG, "下载失败，再下一次 " + " TaskNum [ " + task.getTaskInfo().getTaskNum() + " ]");
        }
        logger.e(TAG, "\n");
    }

    @Override
    public void onTaskFailed(DownloadTask task, Exception exception) {
        // Same order as onTaskError with the unzip settings; this event arrives for both
        // UNZIP_FAIL and NORMAL outcomes, so a task still under its unzip limit is handed back
        // through submitTask.
        OfflineLogger logger = OfflineDownloadLogs.LOG;
        logger.e(TAG, "解压失败 " + exception + " task [ " + task.getTaskInfo() + " ]");

        OffLineTaskInfo info = task.getTaskInfo();
        if (downloadService.getManager().isStopAllOnUnzipFail()) {
            logger.e(TAG, "解压失败，直接停止所有的任务");
            downloadService.pause();
        } else if (info.isUnzipErrorTask()) {
            scheduleNextTask("继续开始 ，取其他任务 ");
        } else if (downloadService.getThreadPool().submitTask(task, taskQueue)) {
            logger.e(TAG, "解压失败，再下一次 " + " TaskNum [ " + task.getTaskInfo().getTaskNum() + " ]");
        }
        logger.e(TAG, "\n");
    }

    /********************************* 全部完成的回调 *****************************************/

    @Override
    public void onAllStarted() {
        // Logs every resource as downloaded; with auto-release on, stopService runs 300 ms later
        // on the main thread, otherwise the service keeps running.
        OfflineLogger logger = OfflineDownloadLogs.LOG;
        logger.e(TAG, "------------- 所有资源下载成功 -------------");

        // 全部下载完成之后是否自动释放
        boolean isAutoRelease = downloadService.getManager().isAutoRelease();
        if (!isAutoRelease) {
            logger.e(TAG, "不自动释放资源");
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (downloadService != null) {
                        downloadService.stopService();
                    }
                    OfflineDownloadLogs.LOG.e(TAG, "------------------ 所有资源下载成功， 自动 release ------------------ ");
                }
            }, 300);
        }
    }

    // 释放
    public void release() {
        // Removing every callback and message cancels pending dispatches and a pending
        // auto-release, so no posted dispatchTasks or stopService runs after release.
        OfflineDownloadLogs.LOG.e(TAG, "release");
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        taskQueue = null;
        downloadService = null;
    }
}
