package offline.download;

import java.util.List;

import app.statcode.M3u8Task;
import download.callback.DownloadCallback;
import download.callback.DownloadCallbackDefaults;

/**
 * Receives offline task events through OfflineTaskListenerAdapter's empty methods, and also acts
 * as a download callback. Most download callbacks are left empty. onDownSpeed and onStatus pass
 * this listener and their arguments to the matching static helpers in DownloadCallbackDefaults, so
 * any default handling happens there. The progress, success, subtask, finish, failure and error
 * callbacks do nothing.
 */
public class LoggingTaskListener extends OfflineTaskListenerAdapter implements DownloadCallback {
    @Override
    public void onProgress(String url, String taskId, long current, long total,
                           long downSpeed, long timeRemaining, M3u8Task m3u8Task, int progress) {

    }

    @Override
    public void onDownSpeed(long downSpeed) {
        DownloadCallbackDefaults.onDownSpeed(LoggingTaskListener.this, downSpeed);
    }

    @Override
    public void onSuccess(String url, String path) {

    }

    @Override
    public void onSubTaskSuccess(String url, String filePath) {

    }

    @Override
    public void onFinish(String thread, String url) {

    }

    @Override
    public void onStatus(String url, int code) {
        DownloadCallbackDefaults.onStatus(LoggingTaskListener.this, url, code);
    }

    @Override
    public void onFail(String url, String error) {

    }

    @Override
    public void onError(String url, List<M3u8Task> tasks, Throwable error) {

    }

}
