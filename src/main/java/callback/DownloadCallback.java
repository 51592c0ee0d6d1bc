package callback;

import java.util.List;

import com.baidu.homework.download.DownloadResource;

/** Hears a lesson's video download: its start, each segment group's progress and the end. */
public interface DownloadCallback {
    void onDownloadStart(String taskId, String subTaskId);

    void onProgress(String taskId, String subTaskId, long downloadedBytes, long totalDownloaded,
                    long videoSize, long totalSize, DownloadResource resource, int status);

    void onSubTaskSuccess(String taskId, String subTaskId);

    void onSubTaskFinish(String taskId, String subTaskId);

    void onSuccess(String taskId, String subTaskId);

    void onFail(String taskId, List<DownloadResource> errors, Throwable error);
}
