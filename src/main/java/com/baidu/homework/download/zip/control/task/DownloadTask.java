/*
 * Runs one offline download and drives what follows it: run() attaches a callback to the
 * downloader and starts it, a finished zip is extracted through SizeFormatter, and a failure is
 * retried on another URL, retried in place, or marked failed. Each outcome is written to the
 * shared DownloadTaskQueue through updateState and then announced through DownloadListenerManager,
 * whose listeners, such as TaskStrategy, decide which task runs next. Progress and state are also
 * reported to Reporter together with the queue's total and done counts. The downloader is built
 * once in the constructor, so cancel() and every retry act on that same instance.
 */
package com.baidu.homework.download.zip.control.task;

import com.baidu.homework.common.utils.TextUtil;

import java.io.File;

import app.patch.util.SwitchConfig;
import core.DownloadCallback;
import core.DownloadFactory;
import app.download3.OfflineDownloadTask;
import download.listener.DownloadListenerManager;
import offline.download.OfflineDownloadLogs;
import offline.download.OfflineLogger;
import app.prefs3.KvStore;
import stats.Reporter;
import util.SizeFormatter;

/**
 * 单任务的下载，和下载流程控制
 * 监听下载、解压的进度 listener
 **/
public class DownloadTask implements Runnable {
    private static final String TAG = "ERLog_down_task_runnable";
    private static final String TAG_DOWNLOAD = "download";

    // 当前下载进度的接口
    private OfflineDownloadTask downloader;
    // 下载、解压的状态 listener
    private DownloadListenerManager taskListener;
    // 当前任务的信息
    private OffLineTaskInfo taskInfo;
    // 具体的下载管理
    private DownloadTaskQueue taskManager;

    /**
     * listenerManager may be null, which every dispatch in this class checks before calling it.
     */
    public DownloadTask(OffLineTaskInfo model, DownloadTaskQueue manager,
                        DownloadListenerManager listenerManager) {
        this.taskInfo = model;
        this.taskManager = manager;
        this.downloader = DownloadFactory.create(model);
        this.taskListener = listenerManager;
    }

    /**
     * 下载成功
     */
    private void downloadComplete(final long contentLength, final boolean isZip) {
        // The size is recorded before reporting; the zip branch hands off to extraction, while a
        // plain file is marked COMPLETE at once.
        taskInfo.setTaskDownloadSize(contentLength);
        Reporter.reportState(taskInfo.getUrl(),
                taskManager.getTotalCount(),
                taskManager.getDoneCount());

        if (isZip) {
            OfflineDownloadLogs.LOG.d(TAG, "下载完成，是压缩文件，开始解压 ");
            startUnzip();
        } else {
            taskManager.updateState(this, TaskState.COMPLETE);
        }
        // Ready is dispatched in both branches after startUnzip or the state update returns; for a
        // zip, the unzip callbacks send their own start, stopped or failed events as well.
        if (taskListener != null) {
            taskListener.dispatchTaskReady(this);
        }
    }

    /**
     * 开始解压缩操作
     */
    private void startUnzip() {
        // With the clean-path option the target folder is cleared first, so files from an earlier
        // extraction don't mix with the new ones.
        if (taskInfo.isCleanPath()) {
            OfflineDownloadLogs.LOG.e(TAG, "解压，需要清理文件夹，开始清除");
            SizeFormatter.clearDir(new File(taskInfo.getUnZipPath()));
        }

        // 上次是否使用系统方式解压
        boolean isSystemUnZip = isSystemUnzipUsed();
        // The flag saved by an earlier successful extraction of the same URL path only picks the
        // word in this log line; extraction below always goes through startSystemUnzip.
        OfflineDownloadLogs.LOG.d(TAG, "使用上次方式解压："
                + (isSystemUnZip ? "系统 " : "自定义 ") + taskInfo.getUrlPath());

        // 使用系统方式解压
        startSystemUnzip();
    }

    /**
     * 使用正常方式解压
     */
    private void startSystemUnzip() {
        OfflineDownloadLogs.LOG.e(TAG, "========== 使用系统方式解压 ==========");

        // The anonymous listener forwards each event to an UnzipCallback, which updates state and
        // dispatches; on success it also stores the system-unzip flag for this URL path, after the
        // state is already COMPLETE.
        final UnzipCallback callback = new UnzipCallback();

        SizeFormatter.unzip(taskInfo.getDownPath(), taskInfo.getUnZipPath(),
                new SizeFormatter.UnzipListener() {
                    @Override
                    public void unZipSuccess() {
                        // 解压成功
                        callback.unZipSuccess();
                        saveUnzipFlag(true);
                    }

                    @Override
                    public void unZipStart() {
                        // 解压开始
                        callback.unZipStart();
                    }

                    @Override
                    public void unZipFail(Exception exception) {
                        // 解压失败
                        callback.unZipFail(exception);
                    }
                });
    }

    private void saveUnzipFlag(boolean isSystem) {
        // The key is the MD5 of the URL path plus a fixed suffix, so each URL path keeps its own
        // flag; saveUnzipFlag is only called with true, from unZipSuccess.
        String key = TextUtil.md5(taskInfo.getUrlPath()) + "unzip_key";
        KvStore.putUserBool(key, isSystem);
    }

    private boolean isSystemUnzipUsed() {
        String key = TextUtil.md5(taskInfo.getUrlPath()) + "unzip_key";
        return KvStore.getUserBool(key);
    }

    /**
     * An inner class so it can reach the enclosing task's info, queue and listener; the private
     * constructor keeps creation inside DownloadTask.
     */
    public class UnzipCallback implements SizeFormatter.UnzipListener {

        private UnzipCallback() {}

        @Override
        public void unZipStart() {
            if (taskListener != null) {
                taskListener.dispatchTaskStart(DownloadTask.this);
            }
        }

        @Override
        public void unZipSuccess() {
            OfflineDownloadLogs.LOG.d(TAG, "解压成功 " + taskInfo.getUrlPath());
            // The state becomes COMPLETE before dispatchTaskStopped, so TaskStrategy, which then
            // schedules the next dispatch, finds this task finished.
            taskManager.updateState(DownloadTask.this, TaskState.COMPLETE);
            if (taskListener != null) {
                taskListener.dispatchTaskStopped(DownloadTask.this);
            }
        }

        @Override
        public void unZipFail(Exception e) {
            // The unzip retry count is bumped first, so isUnzipErrorTask judges the count
            // including this failure: past its limit the task becomes UNZIP_FAIL, otherwise NORMAL
            // so it can run again.
            taskInfo.updateUnZipErrorRetryTimes();

            if (taskInfo.isUnzipErrorTask()) {
                OfflineDownloadLogs.LOG.e(TAG, "非法任务，置为错误状态 " + " task [ " + taskInfo + " ]");
                taskManager.updateState(DownloadTask.this, TaskState.UNZIP_FAIL);
            } else {
                OfflineDownloadLogs.LOG.e(TAG,"失败任务，置为普通状态 "
                        + " task [ " + taskInfo + " ]");
                taskManager.updateState(DownloadTask.this, TaskState.NORMAL);
            }

            // 删除文件
            SizeFormatter.deleteFile(new File(taskInfo.getDownPath()));

            // The downloaded archive is deleted before dispatch in both cases, so a retry has to
            // fetch it again; dispatchTaskFailed then lets TaskStrategy pause, move on or
            // resubmit.
            if (taskListener != null) {
                taskListener.dispatchTaskFailed(DownloadTask.this, e);
            }
        }
    }

    /**
     * 下载失败
     */
    private void handleDownloadError(Exception exception) {
        // Tries three outcomes in order: switch to the next URL without counting a retry, retry in
        // place while the download error count allows it, else mark DOWN_FAIL and notify.
        OfflineLogger logger = OfflineDownloadLogs.LOG;

        logger.e(TAG, "CDN多路下载支持 " + SwitchConfig.getInstance().isClosed());

        // Captured before nextUrl() can advance it, so dispatchStatus reports both the old and the
        // new URL.
        final String lastUrl = taskInfo.getCurrentUrl();

        // CDN重试
        if (SwitchConfig.getInstance().isClosed()) {
            // When the switch reports closed and nextUrl() returns true, the same downloader
            // restarts and the method returns before the retry counter moves.
            if (taskInfo.nextUrl()) {
                logger.e(TAG, "支持CDN多路下载  task [ " + taskInfo + " ]");
                if (taskListener != null) {
                    taskListener.dispatchStatus(lastUrl, taskInfo.getCurrentUrl());
                }
                downloader.start();
                return;
            }
        }


        // 记录失败次数，可重试的任务置为普通状态
        taskInfo.updateDownErrorRetryTimes();
        // The counter is incremented first, so the limit check includes this failure; a task still
        // under the limit goes back to NORMAL and restarts at once, with no error dispatched.
        if (taskInfo.isDownErrorTask()) {
            logger.e(TAG, "非法任务，置为错误状态  task [ " + taskInfo + " ]");
            taskManager.updateState(this, TaskState.DOWN_FAIL);

            Reporter.reportState(taskInfo.getUrl(),
                    taskManager.getTotalCount(),
                    taskManager.getDoneCount());
        } else {
            logger.e(TAG, "失败任务，置为普通状态  task [ " + taskInfo + " ]");
            taskManager.updateState(this, TaskState.NORMAL);

            downloader.start();
            return;
        }

        // Only reached after DOWN_FAIL; file types 11 and 12 get no error dispatch and no URL
        // reset, while the others notify listeners and, with the switch closed, call resetUrl().
        if (!isFileType12(taskInfo) && !isFileType11(taskInfo)) {
            if (taskListener != null) {
                taskListener.dispatchTaskError(this, exception);
            }
            if (SwitchConfig.getInstance().isClosed()) {
                // CDN切换
                taskInfo.resetUrl();
                logger.e(TAG, "支持CDN切换 重置url task ["
                        + taskInfo + " ] ");
            }
        }
    }

    private boolean isFileType11(OffLineTaskInfo task) {
        return task.getFileType() == 11;
    }

    private boolean isFileType12(OffLineTaskInfo task) {
        return task.getFileType() == 12;
    }

    /**
     * 任务相等条件
     */
    @Override
    public boolean equals(Object obj) {
        // Tasks compare by their OffLineTaskInfo alone, so two tasks wrapping equal infos count as
        // the same task; a task whose info is null is never equal to another.
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DownloadTask)) {
            return false;
        }

        OffLineTaskInfo targetInfo = ((DownloadTask) obj).taskInfo;
        if (targetInfo == null) {
            return false;
        }

        return targetInfo.equals(this.taskInfo);
    }


    /*****************************************************************************************/
    // task 对外的接口

    public OffLineTaskInfo getTaskInfo() {
        return taskInfo;
    }

    // 具体执行停止任务的
    public void cancel() {
        // 停止下载
        this.downloader.stop();
    }

    @Override
    public void run() {
        try {
            // The listener is set before start() so no early event is missed; every downloader
            // event is routed back into this task's own methods.
            downloader.setListener(new DownloadCallback() {
                @Override
                public void onProgress(long curr, long total, int percent) {
                    Reporter.reportProgress(taskInfo.getUrl(),
                            percent,
                            taskManager.getTotalCount(),
                            taskManager.getDoneCount());

                    // Listeners get Reporter's overall ratio rather than this task's percent: a
                    // ratio of 0.456 becomes 45 after scaling and int truncation.
                    int ratio = (int) (Reporter.getProgressRatio() * 100);
                    if (taskListener != null) {
                        taskListener.dispatchProgress(DownloadTask.this, total, ratio);
                    }
                }

                @Override
                public void onComplete(long totalContentLength, boolean isZip) {
                    downloadComplete(totalContentLength, isZip);
                }

                @Override
                public void onCancel() {
                    Reporter.reportState(taskInfo.getUrl(),
                            taskManager.getTotalCount(),
                            taskManager.getDoneCount());

                    // A cancel puts the task back to NORMAL so it can be picked again, and
                    // dispatchTaskReset lets TaskStrategy schedule the next dispatch.
                    taskManager.updateState(DownloadTask.this, TaskState.NORMAL);
                    if (taskListener != null) {
                        taskListener.dispatchTaskReset(DownloadTask.this);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    handleDownloadError(exception);
                }

                @Override
                public void onStart() {
                    OfflineDownloadLogs.LOG.e(TAG_DOWNLOAD, "onStart 开始下载");
                    if (taskListener != null) {
                        taskListener.dispatchTaskStart(DownloadTask.this);
                    }
                }
            });
            downloader.start();
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown while setting up or starting takes the same path as onError,
            // retries included.
            handleDownloadError(e);
        }
    }
}
