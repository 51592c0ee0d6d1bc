/*
 * Runs offline lesson downloads. A DownloadTaskQueue holds pending tasks, a TaskStrategy listens
 * on a shared DownloadListenerManager, and a DownloadThreadManager dispatches queued tasks to its
 * threads. startService builds these pieces and dispatches. addTasks enqueues, and dispatches only
 * when a thread is idle. pause stops the queue, the workers and the thread manager but keeps the
 * objects. stopService tears everything down and marks the service stopped. Callers' listeners
 * reach the registry through a single OfflineListenerHub.
 */
package offline.download;

import android.util.Log;

import androidx.annotation.NonNull;

import app.patch.util.SwitchConfig;
import com.baidu.homework.download.zip.control.task.DownloadTaskQueue;
import com.baidu.homework.download.zip.control.task.TaskStrategy;
import com.baidu.homework.download.zip.offline.LessonTask;
import download.listener.DownloadListenerManager;
import download.listener.OfflineListenerHub;
import download.thread.DownloadThreadManager;
import download.worker.DownloadWorkers;

import java.util.List;

public class OfflineDownloadServiceImpl implements OfflineDownloadService {
    /**
     * Set by releaseResources and cleared only by startService; while it is set, addTasks and
     * registerListener refuse their input.
     */
    private volatile boolean isServiceStop = false;
    /**
     * Reported by isRunning; true from startService until releaseResources finishes, and pause
     * leaves it as it is.
     */
    private volatile boolean isRunStatus = false;

    private LessonTask lessonTask;

    private DownloadTaskQueue downloader;

    private TaskStrategy taskHandler;

    private DownloadThreadManager threadPool;
    private OfflineListenerHub listenerHub;
    private DownloadListenerManager registry;

    /**
     * Creates the queue and the strategy only once, and registers the strategy on the registry
     * when it is first created. The queue is handed the registry on every call, so a repeat call
     * reuses the existing objects.
     */
    private void initTasks() {
        if (downloader == null) {
            downloader = new DownloadTaskQueue();
        }
        if (taskHandler == null) {
            taskHandler = new TaskStrategy(downloader, this);
            ensureRegistry();
            registry.addListener(taskHandler);
        }
        downloader.setListenerManager(registry);
    }

    private void ensureRegistry() {
        if (registry == null) {
            registry = new DownloadListenerManager();
        }
    }

    /**
     * Leaves the queue, strategy and thread manager objects in place. If one step throws, the
     * remaining steps are skipped and the error is logged rather than rethrown.
     */
    private void destroyTasks() {
        try {
            if (downloader != null) {
                downloader.stop();
            }
            DownloadWorkers.stopAll();
            if (threadPool != null) {
                threadPool.release();
            }
        } catch (Exception e) {
            OfflineDownloadLogs.LOG.e("downService", "stop error " + Log.getStackTraceString(e));
        }
    }

    private void ensureThreadPool() {
        if (threadPool == null) {
            threadPool = new DownloadThreadManager();
        }
    }

    /**
     * After stopping work, it drops the hub, strategy and queue so that a later initTasks builds
     * new ones. If any step throws, everything after it, including the stop flags, is skipped and
     * the error is logged.
     */
    private void releaseResources() {
        try {
            destroyTasks();
            SwitchConfig.getInstance().reset();
            if (registry != null) {
                registry.clearListeners();
            }
            if (listenerHub != null) {
                listenerHub.detach();
                listenerHub.clear();
                listenerHub = null;
            }
            if (taskHandler != null) {
                taskHandler.release();
                taskHandler = null;
            }
            if (downloader != null) {
                downloader.destroy();
                downloader = null;
            }
            isServiceStop = true;
            isRunStatus = false;
        } catch (Exception e) {
            OfflineDownloadLogs.LOG.e("downService", "release error " + Log.getStackTraceString(e));
        }
    }

    /**
     * The hub is created on the first registration and put into the registry once with
     * addListenerFirst; later listeners are only added to the hub.
     */
    public void registerListener(OfflineTaskListener listener) {
        if (isServiceStop) {
            OfflineDownloadLogs.LOG.e("downService", "服务已经结束，不再接受注册监听");
            return;
        }
        if (listenerHub == null) {
            listenerHub = new OfflineListenerHub(listener);
            ensureRegistry();
            registry.addListenerFirst(listenerHub);
        }
        listenerHub.addListener(listener);
    }

    @Override
    public void pause() {
        OfflineDownloadLogs.LOG.e("downService", "暂停服务 ");
        destroyTasks();
    }

    @Override
    public SwitchConfig getManager() {
        return SwitchConfig.getInstance();
    }

    /**
     * The lesson is stored even when the service is stopped and its tasks are refused.
     */
    public void addTasks(@NonNull LessonTask lessonTask) {
        this.lessonTask = lessonTask;
        List taskInfos = lessonTask.taskInfos;
        //服务已经结束不再添加新的任务
        if (isServiceStop) {
            OfflineDownloadLogs.LOG.e("downService", "服务已经结束，不再接受新的任务");
            return;
        }
        OfflineDownloadLogs.LOG.e("downService", "添加任务 size [ " + taskInfos.size() + " ] taskInfo [ " + taskInfos + " ]");

        initTasks();
        downloader.addTasks(taskInfos);
        // Without an idle thread, the tasks stay queued and this method does not dispatch them.
        if (threadPool.hasIdleThread()) {
            //有空闲线程就直接分发队列中的任务
            OfflineDownloadLogs.LOG.e("downService", "添加任务 ,有空闲线程，直接添加");
            threadPool.dispatchTasks(downloader);
        }
    }

    public boolean isRunning() {
        return isRunStatus;
    }

    /**
     * Creates the thread manager on first use, as ensureThreadPool does, so this never returns
     * null.
     */
    @Override
    public DownloadThreadManager getThreadPool() {
        if (threadPool == null) {
            threadPool = new DownloadThreadManager();
        }
        return threadPool;
    }

    public void startService() {
        OfflineDownloadLogs.LOG.e("downService", "开启服务 ");
        // Clearing the stop flag here is what lets a stopped service accept tasks and listeners
        // again.
        isServiceStop = false;
        isRunStatus = true;
        initTasks();
        ensureThreadPool();
        OfflineDownloadLogs.LOG.e("downService", "\n------------------ " +
                "开启服务，线程数量 [ " + SwitchConfig.getInstance().getTimeout() + " ] 空闲线程 [ " + threadPool.getIdleCount() + " ] ------------------ ");
        threadPool.dispatchTasks(downloader);
    }

    @Override
    public void stopService() {
        OfflineDownloadLogs.LOG.e("downService", "彻底停止服务 ");
        releaseResources();
    }
}
