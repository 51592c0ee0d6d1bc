package callback;

import download.task.DownloadTask;
import download.task.UnzipDownloadTask;

/**
 * Hears the download service's task events. The queued-task forms (taking an UnzipDownloadTask)
 * hand on to the general forms unless a listener overrides them.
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

    public void onDownloadSuccess(UnzipDownloadTask task) {
        onDownloadSucceeded(task);
    }

    public void onUnzipSuccess(UnzipDownloadTask task) {
        onUnzipSucceeded(task);
    }

    public void onDownloadError(UnzipDownloadTask task, Exception e) {
        onDownloadFailed(task, e);
    }

    public void onUnzipError(UnzipDownloadTask task, Exception e) {
        onUnzipFailed(task, e);
    }
}
