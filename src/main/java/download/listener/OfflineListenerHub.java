package download.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.baidu.homework.download.zip.control.task.DownloadTask;
import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;

import offline.download.OfflineTaskListener;

/**
 * Turns the offline download queue's task events into the offline service's listener events, and
 * hands each to every listener added.
 */
public class OfflineListenerHub implements DownloadListener {
    private final List<OfflineTaskListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean detached;

    public OfflineListenerHub(OfflineTaskListener first) {
        addListener(first);
    }

    public void addListener(OfflineTaskListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Stops handing events on; listeners stay until clear. */
    public void detach() {
        detached = true;
    }

    public void clear() {
        listeners.clear();
    }

    private static OffLineTaskInfo info(DownloadTask task) {
        return task == null ? null : task.getTaskInfo();
    }

    @Override
    public void onTaskReady(DownloadTask task) {
        if (detached) {
            return;
        }
        for (OfflineTaskListener l : listeners) {
            l.onTaskQueued(info(task));
        }
    }

    @Override
    public void onTaskReset(DownloadTask task) {
        if (detached) {
            return;
        }
        for (OfflineTaskListener l : listeners) {
            l.onTaskResumed(info(task));
        }
    }

    @Override
    public void onStatus(String resourceCode, String status) {
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        if (detached) {
            return;
        }
        for (OfflineTaskListener l : listeners) {
            l.onTaskStart(info(task));
        }
    }

    @Override
    public void onAllStarted() {
        if (detached) {
            return;
        }
        for (OfflineTaskListener l : listeners) {
            l.onAllTasksDone();
        }
    }

    @Override
    public void onTaskPaused(DownloadTask task) {
        if (detached) {
            return;
        }
        for (OfflineTaskListener l : listeners) {
            l.onTaskPaused(info(task));
        }
    }

    @Override
    public void onProgress(DownloadTask task, long r, int queueIndex) {
        if (detached) {
            return;
        }
        for (OfflineTaskListener l : listeners) {
            l.onTaskProgress(info(task), (int) r);
        }
    }

    @Override
    public void onTaskError(DownloadTask task, Exception e) {
        if (detached) {
            return;
        }
        for (OfflineTaskListener l : listeners) {
            l.onTaskError(info(task), e);
        }
    }

    @Override
    public void onTaskFailed(DownloadTask task, Exception e) {
        if (detached) {
            return;
        }
        for (OfflineTaskListener l : listeners) {
            l.onTaskFailed(info(task), e);
        }
    }

    @Override
    public void onTaskStopped(DownloadTask task) {
        if (detached) {
            return;
        }
        for (OfflineTaskListener l : listeners) {
            l.onTaskStop();
        }
    }
}
