/*
 * Declares what a download backend offers: queueing and prioritizing tasks, start, pause, resume
 * and full stop, a speed limit, a liveness check and listener registration.
 */
package app.download4;

import androidx.annotation.NonNull;

import config.DownloadConfig;
import download.task.DownloadTaskInfo;

import java.util.List;

public interface DownloadController {
    void addTasks(@NonNull List<DownloadTaskInfo> tasks);

    boolean canPrioritize(String prioritizeTaskId);

    DownloadConfig getListener();

    List<DownloadTaskInfo> getTasks();

    boolean isLive();

    void pause();

    void registerListener(DownloadListener listener);

    void resume();

    void setSpeedLimit(long speed);

    void start();

    void stopService();
}
