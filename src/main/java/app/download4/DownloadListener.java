/*
 * Callback contract for download events: task start, progress, speed, success, error and cancel,
 * the unzip stages, CDN host switches, statistics, and completion or stop of a whole run. Per-task
 * callbacks receive the DownloadTaskInfo they concern.
 */
package app.download4;

import download.task.DownloadTaskInfo;

import java.util.Map;

public interface DownloadListener {
    void onCdnSwitch(String oldHost, String newHost);

    void onComplete(Boolean black);

    void onDownCancel(DownloadTaskInfo downloadInfo);

    void onDownComplete();

    void onDownError(DownloadTaskInfo downloadInfo, Exception e);

    void onDownProgress(DownloadTaskInfo downloadInfo, int progress);

    void onDownSpeed(long currentSpeed, String speed);

    void onDownStart(DownloadTaskInfo downloadInfo);

    void onDownSuccess(DownloadTaskInfo downloadInfo);

    void onReceiveDownloadStatistics(Map<String, String> statisticData);

    void onTaskStop();

    void unZipFail(DownloadTaskInfo downloadInfo, Exception e);

    void unZipStart(DownloadTaskInfo downloadInfo);

    void unZipSuccess(DownloadTaskInfo downloadInfo);
}
