/*
 * Callbacks across an offline download task's life: queueing, start, progress, pause, resume,
 * completion, failure and error. It also covers speed reports, host switches, a stop notice and an
 * all-done notice.
 */
package offline.download;

import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;

/**
 * 描述：下载监听器
 */
public interface OfflineTaskListener {

    void onTaskFailed(OffLineTaskInfo info, Exception ioException);

    void onTaskQueued(OffLineTaskInfo task);

    void onTaskError(OffLineTaskInfo offLineTaskInfo, Exception e);

    void onTaskComplete(OffLineTaskInfo taskInfo);

    void onTaskPaused(OffLineTaskInfo taskInfo);

    void onTaskProgress(OffLineTaskInfo taskInfo, int progress);

    void onTaskStart(OffLineTaskInfo taskInfo);

    void onTaskResumed(OffLineTaskInfo taskInfo);

    void onTaskStop();

    void onAllTasksDone();

    void onDownSpeed(long speed, String taskId);

    void onCdnSwitch(String oldHost, String newHost);
}
