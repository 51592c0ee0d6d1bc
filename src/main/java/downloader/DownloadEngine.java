package downloader;

import java.util.List;

import app.download4.DownloadListener;
import app.download4.DownloadManager;
import config.DownloadConfig;
import download.task.DownloadTaskInfo;

/** The courseware download service as the classroom's download manager drives it. */
public final class DownloadEngine {
    private static final DownloadEngine INSTANCE = new DownloadEngine();

    private DownloadEngine() {
    }

    public static DownloadEngine getInstance() {
        return INSTANCE;
    }

    public void addListener(DownloadListener listener) {
        DownloadManager.getInstance().registerListener(listener);
    }

    public void setSpeedLimit(long bytes) {
        DownloadManager.getInstance().setSpeedLimit(bytes);
    }

    public void addTasks(List<DownloadTaskInfo> tasks) {
        DownloadManager.getInstance().addTasks(tasks);
    }

    public boolean isLive() {
        return DownloadManager.getInstance().isLive();
    }

    public void stop() {
        DownloadManager.getInstance().stop();
    }

    /** The service's configuration, to be set up and started. */
    public DownloadConfig getListener() {
        return DownloadManager.getInstance().getListener();
    }
}
