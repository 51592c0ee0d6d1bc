package callback;

import download.task.DownloadTask;

/**
 * Hears the download service's task events. The queue's forms (onDownloadSuccess, onUnzipSuccess,
 * onDownloadError, onUnzipError) hand on to the general forms unless a listener overrides them.
 */
public class TaskListener {
    public void onDownloadSucceeded(DownloadTask task) {
    }

    public void onUnzipSucceeded(DownloadTask task) {
    }

    public void onDownloadFailed(DownloadTask task, Exception e) {
    }

    public void onUnzipFailed(DownloadTask task, Exception e) {
    }

    public void onTaskCancelled(DownloadTask task) {
    }

    /** Every task is done; isSuccess is false when one of them failed. */
    public void onAllDownloaded(boolean isSuccess) {
    }

    public void onDownloadSuccess(DownloadTask task) {
        onDownloadSucceeded(task);
    }

    public void onUnzipSuccess(DownloadTask task) {
        onUnzipSucceeded(task);
    }

    public void onDownloadError(DownloadTask task, Exception e) {
        onDownloadFailed(task, e);
    }

    public void onUnzipError(DownloadTask task, Exception e) {
        onUnzipFailed(task, e);
    }
}
