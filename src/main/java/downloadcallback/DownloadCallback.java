package downloadcallback;

import java.util.List;

import app.statcode.M3u8Task;

/** Hears the lesson download manager: each task's state and progress. */
public interface DownloadCallback {
    void onDownloadPending(String taskId);

    void onDownloadStart(String taskId);

    void onDownloadPause(String taskId);

    void onDownloadSuccess(String taskId);

    void onSubTaskSuccess(String taskId, String subTaskId);

    void onDownloadProgress(String taskId, String subTaskId, long bytesTotal, long bytesWritten,
                            long totalSize, long videoDownloadedSize, M3u8Task task);

    void onDownloadError(String taskId, List<M3u8Task> failList, Throwable error);

    void onDownSpeed(long bytesPerSecond);

    /** The progress (0..100) of a mixed-room lesson's offline resources. */
    void onMixZipProgress(String taskId, int progress);
}
