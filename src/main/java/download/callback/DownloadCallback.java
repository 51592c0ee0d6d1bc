package download.callback;

import java.util.List;

import app.statcode.M3u8Task;

/**
 * Hears an offline download. onDownSpeed and onStatus have default bodies in
 * {@link DownloadCallbackDefaults}, which implementations may call.
 */
public interface DownloadCallback {
    void onProgress(String url, String taskId, long current, long total, long downSpeed,
                    long timeRemaining, M3u8Task m3u8Task, int progress);

    void onDownSpeed(long downSpeed);

    void onSuccess(String url, String path);

    void onSubTaskSuccess(String url, String filePath);

    void onFinish(String thread, String url);

    void onStatus(String url, int code);

    void onFail(String url, String error);

    void onError(String url, List<M3u8Task> tasks, Throwable error);
}
