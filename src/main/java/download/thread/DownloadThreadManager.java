/*
 * Wraps one DownloadThreadPool and moves tasks from a DownloadTaskQueue into it only while core
 * threads are idle. Each task handed off is marked DOWNING in the queue. The released flag gates
 * every query and submission: after release they return false or -1 until initThreadPool clears
 * it. dispatchTasks reads the idle count once, then polls and submits that many tasks. Before each
 * hand-off, submitTask checks idleness again through hasIdleThread and getIdleCount.
 */
package download.thread;

import android.util.Log;

import com.baidu.homework.download.zip.control.task.DownloadTask;
import com.baidu.homework.download.zip.control.task.DownloadTaskQueue;
import com.baidu.homework.download.zip.control.task.TaskState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import offline.download.OfflineDownloadLogs;

/**
 * 下载线程管理
 */
public class DownloadThreadManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private DownloadThreadPool threadPool;
    private DownloadTask currentTask;
    /**
     * Volatile so that a release on one thread is seen by callers on other threads; release sets
     * it and initThreadPool clears it.
     */
    private volatile boolean released = false;

    public DownloadThreadManager() {
        initThreadPool();
    }

    /**
     * Builds the pool only when the field is null, and logs that it had to.
     */
    private void ensureThreadPool() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10601, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (threadPool == null) {
            OfflineDownloadLogs.LOG.e("down_threadPool", "checkService service is null init ");
            initThreadPool();
        }
    }

    public void initThreadPool() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10600, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OfflineDownloadLogs.LOG.e("down_threadPool", "initThreadPool ");
        // Clearing the flag here is what lets a released manager accept queries and tasks again.
        released = false;
        // An existing pool object is kept rather than replaced, so repeated calls build at most
        // one pool per manager.
        if (threadPool == null) {
            threadPool = new DownloadThreadPool();
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10608, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OfflineDownloadLogs.LOG.e("down_threadPool", "releaseService ");
        try {
            // Each manager shuts down the pool it built; another manager's pool keeps running.
            if (threadPool != null) {
                threadPool.shutdownNow();
            }
            // currentTask only records the last task handed to the pool; release drops that
            // reference.
            currentTask = null;
            released = true;
        } catch (Exception e) {
            OfflineDownloadLogs.LOG.e("down_threadPool", "releaseService error [ " + Log.getStackTraceString(e) + " ] ");
        }
    }

    public boolean hasIdleThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10606, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Checked first, so a released manager answers false without touching the pool.
        if (released) {
            OfflineDownloadLogs.LOG.e("down_threadPool", "hasIdleThread 线程池被释放了 return ");
            return false;
        }
        ensureThreadPool();
        return getIdleCount() > 0;
    }

    /**
     * Idle means core size minus actively running threads; for example, a core size of 3 with 1
     * active thread gives 2. Once released it returns -1, so a dispatch loop bounded by this value
     * runs zero times.
     */
    public int getIdleCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10605, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int corePoolSize = 0;
        if (released) {
            OfflineDownloadLogs.LOG.e("down_threadPool", "getIdleCount 线程池被释放了 return ");
            return -1;
        }
        ensureThreadPool();
        if (threadPool != null) {
            corePoolSize = threadPool.getCorePoolSize() - threadPool.getActiveCount();
        }
        return corePoolSize;
    }

    /**
     * Returns true only when the task reached the pool; a released manager, a null task, a busy
     * pool or an exception each give false.
     */
    public boolean submitTask(DownloadTask downloadTask, DownloadTaskQueue queue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadTask, queue}, this, changeQuickRedirect, false, 10603, new Class[]{DownloadTask.class, DownloadTaskQueue.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (released) {
            OfflineDownloadLogs.LOG.e("down_threadPool", "submitTask2 线程池被释放了 return ");
            return false;
        }
        if (downloadTask == null) {
            OfflineDownloadLogs.LOG.e("down_threadPool", "submitTask 任务为空 ");
            return false;
        }
        try {
            ensureThreadPool();
            // Idleness is checked again for each task, so when active threads equal the core size
            // the task is refused and the method returns false.
            if (hasIdleThread()) {
                OfflineDownloadLogs.LOG.e("down_threadPool", "submitTask 有空闲线程，添加成功. ");
                threadPool.submit(downloadTask);
                currentTask = downloadTask;
                // The state changes only after submit returns without throwing, so a task that
                // never reaches the pool is not marked DOWNING.
                queue.updateTaskState(downloadTask, TaskState.DOWNING);
                return true;
            }
            OfflineDownloadLogs.LOG.e("down_threadPool", "submitTask 没有空闲线程，不添加了. ");
        } catch (Exception e) {
            OfflineDownloadLogs.LOG.e("down_threadPool", "submitTask2 error [ " + Log.getStackTraceString(e) + " ] ");
        }
        return false;
    }

    public int getWaitTaskCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10607, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (released) {
            OfflineDownloadLogs.LOG.e("down_threadPool", "getWaitTaskCount 线程池被释放了 return ");
            return -1;
        }
        ensureThreadPool();
        if (threadPool != null) {
            // Counts tasks waiting in the pool's own work queue (64 slots in the default pool),
            // not the tasks still held by DownloadTaskQueue.
            return threadPool.getQueue().size();
        }
        return -1;
    }

    public void dispatchTasks(DownloadTaskQueue queue) {
        if (PatchProxy.proxy(new Object[]{queue}, this, changeQuickRedirect, false, 10602, new Class[]{DownloadTaskQueue.class}, Void.TYPE).isSupported) {
            return;
        }
        if (released) {
            OfflineDownloadLogs.LOG.e("down_threadPool", "submitTask1 线程池被释放了 return ");
        } else if (queue == null || queue.isEmpty()) {
            OfflineDownloadLogs.LOG.e("down_threadPool", "下载任务为空");
        } else {
            try {
                ensureThreadPool();
                // Read once before the loop, so at most this many tasks are polled per call; with
                // an idle count of 2, only up to two tasks are taken even if more are queued.
                int idleCount = getIdleCount();
                OfflineDownloadLogs.LOG.e("down_threadPool", "开始取任务, 空闲线程 [ " + idleCount + " ] awaitTaskSize [ " + getWaitTaskCount() + " ]");
                for (int i = 0; i < idleCount; i++) {
                    DownloadTask task = queue.pollTask();
                    if (task != null) {
                        if (submitTask(task, queue)) {
                            OfflineDownloadLogs.LOG.e("down_threadPool", "添加一个任务 TaskNum [ " + task.getTaskInfo().getTaskNum() + " ]  awaitTaskSize [ " + getWaitTaskCount() + " ]");
                        }
                    } else {
                        // An empty poll notifies the queue and the loop keeps going, so
                        // onQueueEmpty can be called more than once in a single dispatch.
                        queue.onQueueEmpty();
                    }
                }
            } catch (Exception e) {
                OfflineDownloadLogs.LOG.e("down_threadPool", "submitTask1 error [ " + Log.getStackTraceString(e) + " ] ");
            }
        }
    }
}
