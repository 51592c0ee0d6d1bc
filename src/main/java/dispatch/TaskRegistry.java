package dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.TaskListener;
import download.task.DownloadTask;
import download.task.DownloadTaskInfo;

/**
 * Where the download tasks report what happens to them. Each report goes to the task listeners
 * (the download manager, the service's strategy) and to the service's listeners.
 */
public class TaskRegistry {
    private static final TaskRegistry INSTANCE = new TaskRegistry();

    private final List<TaskListener> taskListeners = new CopyOnWriteArrayList<>();
    private final List<SpeedSource> sources = new CopyOnWriteArrayList<>();
    /** Bytes of each running task already counted, so that progress adds only what is new. */
    private final java.util.Map<DownloadTaskInfo, Long> countedBytes = java.util.Collections.synchronizedMap(new java.util.IdentityHashMap<DownloadTaskInfo, Long>());
    /** The last progress (0-100) each task reported; a downloaded task counts 100. */
    private final java.util.Map<DownloadTaskInfo, Integer> progressByTask = java.util.Collections.synchronizedMap(new java.util.IdentityHashMap<DownloadTaskInfo, Integer>());

    public static TaskRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(TaskListener listener) {
        if (listener != null && !taskListeners.contains(listener)) {
            taskListeners.add(listener);
        }
    }

    public void registerStrategy(TaskListener strategy) {
        addListener(strategy);
    }

    public void registerListener(SpeedSource source) {
        if (source != null && !sources.contains(source)) {
            sources.add(source);
        }
    }

    /** Forgets every listener and count; the service calls it when it is released. */
    public void clear() {
        taskListeners.clear();
        sources.clear();
        countedBytes.clear();
        progressByTask.clear();
    }

    /** Forgets the bytes counted for running tasks. */
    public void resetProgress() {
        countedBytes.clear();
        progressByTask.clear();
    }

    /** The mean progress of the tasks that reported any, from 0 to 1; 0 before any report. */
    public float getProgress() {
        synchronized (progressByTask) {
            if (progressByTask.isEmpty()) {
                return 0f;
            }
            long sum = 0;
            for (Integer p : progressByTask.values()) {
                sum += p;
            }
            return sum / (100f * progressByTask.size());
        }
    }

    public void onDownloadStart(DownloadTask task) {
        for (SpeedSource s : sources) {
            s.onDownStart(task.getTask());
        }
    }

    public void onProgress(DownloadTask task, long downloadedBytes, int progress) {
        DownloadTaskInfo info = task.getTask();
        if (info != null) {
            progressByTask.put(info, progress);
            Long before = countedBytes.put(info, downloadedBytes);
            long added = downloadedBytes - (before == null ? 0L : before);
            for (SpeedSource s : sources) {
                s.addBytes(added);
            }
        }
        for (SpeedSource s : sources) {
            s.onDownProgress(info, progress);
        }
    }

    public void onDownloadDone(DownloadTask task) {
        forget(task);
        if (task.getTask() != null) {
            progressByTask.put(task.getTask(), 100);
        }
        for (TaskListener l : taskListeners) {
            l.onDownloadSuccess(task);
        }
        for (SpeedSource s : sources) {
            s.onDownSuccess(task.getTask());
        }
    }

    public void onDownloadError(DownloadTask task, Exception e) {
        forget(task);
        for (TaskListener l : taskListeners) {
            l.onDownloadError(task, e);
        }
        for (SpeedSource s : sources) {
            s.onDownError(task.getTask(), e);
        }
    }

    public void onCancelled(DownloadTask task) {
        forget(task);
        for (TaskListener l : taskListeners) {
            l.onTaskCancelled(task);
        }
        for (SpeedSource s : sources) {
            s.onDownCancel(task.getTask());
        }
    }

    public void onUnzipStart(DownloadTask task) {
        for (SpeedSource s : sources) {
            s.unZipStart(task.getTask());
        }
    }

    public void onUnzipError(DownloadTask task, Exception e) {
        for (TaskListener l : taskListeners) {
            l.onUnzipError(task, e);
        }
        for (SpeedSource s : sources) {
            s.unZipFail(task.getTask(), e);
        }
    }

    /** The task is downloaded and, where it had to be, unzipped. */
    public void markComplete(DownloadTask task) {
        for (TaskListener l : taskListeners) {
            l.onUnzipSuccess(task);
        }
        for (SpeedSource s : sources) {
            s.unZipSuccess(task.getTask());
        }
    }

    /** A failed download moves on from one CDN url to the next. */
    public void switchUrl(String oldUrl, String newUrl) {
        for (SpeedSource s : sources) {
            s.onCdnSwitch(oldUrl, newUrl);
        }
    }

    /** Every task is downloaded. */
    public void notifyDownloadSuccess() {
        for (SpeedSource s : sources) {
            s.onDownComplete();
        }
    }

    /** Every task is downloaded and unzipped; hasFailed says whether one of them failed. */
    public void notifyUnzipSuccess(boolean hasFailed) {
        for (TaskListener l : taskListeners) {
            l.onAllDownloaded(!hasFailed);
        }
        for (SpeedSource s : sources) {
            s.onComplete(hasFailed);
        }
    }

    private void forget(DownloadTask task) {
        DownloadTaskInfo info = task.getTask();
        if (info != null) {
            countedBytes.remove(info);
        }
    }
}
