/*
 * Acts as the static entry point that feeds download tasks from a DownloadManager into the shared
 * DownloadThreadPool. The class initializer fetches the pool. submitTask pulls at most as many
 * tasks as there are idle core threads, and addTask marks each task as downloading before handing
 * it to the executor. A volatile released flag, set by releaseService and cleared by
 * initThreadPool, makes every public entry return early once the pool is shut down. Callers must
 * call initThreadPool again before submitting after a release.
 */
package app.download.thread;

import android.util.Log;

import download.task.DownloadManager;
import download.task.TaskStatus;
import download.task.DownloadTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ThreadPoolExecutor;

import app.download4.DownloadServiceController;
import logging.Logger;

public class DownloadThreadPoolManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached pool reference. releaseService does not null it, so after a release it still points
     * at the shut-down pool until initThreadPool replaces it. That is why every entry checks
     * released first.
     */
    private static DownloadThreadPool executor;
    private static DownloadTask lastTask;
    /**
     * Volatile so that a release on one thread stops submissions on others without locking.
     */
    private static volatile boolean released;

    static {
        initThreadPool();
    }

    private static void ensureInitialized() {
        if (!PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 25064, new Class[0], Void.TYPE).isSupported && executor == null) {
            DownloadServiceController.LOG.e("down_threadPool", "checkService service is null init ");
            initThreadPool();
        }
    }

    /**
     * Clears released before fetching the singleton. Because DownloadThreadPool.releaseService
     * nulled its instance, calling this after a release yields a brand-new pool.
     */
    public static void initThreadPool() {
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 25063, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger LOG = DownloadServiceController.LOG;
        String str = "down_threadPool";
        LOG.e(str, "initThreadPool ");
        released = false;
        executor = DownloadThreadPool.getInstance();
        Logger LOG2 = DownloadServiceController.LOG;
        LOG2.e("DownThreadPool", "实际核心线程数：" + executor.getCorePoolSize() + ", 实际最大线程数：" + executor.getMaximumPoolSize());
    }

    /**
     * Counts only core threads not busy with a task. With core 4 and 1 active, it returns 3. When
     * threads beyond the core are busy, the result can be 0 or negative. The -1 from a released
     * pool also reads as "no idle thread" to hasIdleThread.
     */
    public static int getIdleCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 25068, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (released) {
            DownloadServiceController.LOG.e("down_threadPool", "getIdleCount 线程池被释放了 return ");
            return -1;
        }
        ensureInitialized();
        ThreadPoolExecutor threadPoolExecutor = executor;
        if (threadPoolExecutor != null) {
            return threadPoolExecutor.getCorePoolSize() - executor.getActiveCount();
        }
        return 0;
    }

    public static boolean hasIdleThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 25069, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (released) {
            DownloadServiceController.LOG.e("down_threadPool", "hasIdleThread 线程池被释放了 return ");
            return false;
        }
        ensureInitialized();
        return getIdleCount() > 0;
    }

    /**
     * Returns -1 both when released and when no pool exists, so callers cannot tell those cases
     * apart from the value.
     */
    public static int getWaitTaskCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 25070, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (released) {
            DownloadServiceController.LOG.e("down_threadPool", "getWaitTaskCount 线程池被释放了 return ");
            return -1;
        }
        ensureInitialized();
        ThreadPoolExecutor threadPoolExecutor = executor;
        if (threadPoolExecutor != null) {
            return threadPoolExecutor.getQueue().size();
        }
        return -1;
    }

    /**
     * Bails out, in order, when released, when auto download is switched off, or when the manager
     * is null or has an empty queue.
     */
    public static void submitTask(DownloadManager manager) {
        if (!PatchProxy.proxy(new Object[]{manager}, (Object) null, changeQuickRedirect, true, 25065, new Class[]{DownloadManager.class}, Void.TYPE).isSupported) {
            if (released) {
                DownloadServiceController.LOG.e("down_threadPool", "submitTask1 线程池被释放了 return ");
                return;
            }
            if (!assetpath.AssetPathResolver.isAutoDownloadEnabled()) {
                DownloadServiceController.LOG.e("down_threadPool", "测试模式：关闭自动下载");
                return;
            }
            if (manager == null || manager.isQueueEmpty()) {
                DownloadServiceController.LOG.e("down_threadPool", "下载任务为空");
                return;
            }
            try {
                ensureInitialized();
                // Computed once, so it bounds how many times getNextTask is called. A freeNum of 2
                // means at most 2 tasks are pulled, and a freeNum of 0 or -1 skips the loop. A
                // null task just uses up one iteration.
                int freeNum = getIdleCount();
                DownloadServiceController.LOG.e("down_threadPool", "开始取任务, 空闲线程 [ " + freeNum + " ] awaitTaskSize [ " + getWaitTaskCount() + " ]");
                for (int i = 0; i < freeNum; i++) {
                    DownloadTask task = manager.getNextTask();
                    if (task != null && addTask(task, manager)) {
                        DownloadServiceController.LOG.e("down_threadPool", "添加一个任务 TaskNum [ " + task.getTask().getTaskNum() + " ]  awaitTaskSize [ " + getWaitTaskCount() + " ]");
                    }
                }
            } catch (Exception e) {
                DownloadServiceController.LOG.e("down_threadPool", "submitTask1 error [ " + Log.getStackTraceString(e) + " ] ");
            }
        }
    }

    public static DownloadTask getLastTask() {
        return lastTask;
    }

    /**
     * DownloadThreadPool.releaseService catches its own exceptions, so lastTask is cleared and
     * released is set even if the shutdown itself failed.
     */
    public static void releaseService() {
        if (!PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 25071, new Class[0], Void.TYPE).isSupported) {
            DownloadServiceController.LOG.e("down_threadPool", "releaseService ");
            try {
                DownloadThreadPool.releaseService();
                lastTask = null;
                released = true;
            } catch (Exception e) {
                DownloadServiceController.LOG.e("down_threadPool", "releaseService error [ " + Log.getStackTraceString(e) + " ] ");
            }
        }
    }

    /**
     * Returns true only after the task was marked DOWNING and submit returned. It returns false
     * when released, when the task is null, when no core thread is idle, or on any exception. A
     * null manager fails inside the try and so yields false.
     */
    public static boolean addTask(DownloadTask task, DownloadManager manager) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task, manager}, (Object) null, changeQuickRedirect, true, 25066, new Class[]{DownloadTask.class, DownloadManager.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (released) {
            DownloadServiceController.LOG.e("down_threadPool", "submitTask2 线程池被释放了 return ");
            return false;
        } else if (task == null) {
            DownloadServiceController.LOG.e("down_threadPool", "submitTask 任务为空 ");
            return false;
        } else {
            try {
                ensureInitialized();
                if (hasIdleThread()) {
                    DownloadServiceController.LOG.e("down_threadPool", "submitTask 有空闲线程，添加成功. ");
                    // The status is set before submit, so the manager already sees the task as
                    // downloading when a worker picks it up.
                    manager.updateTaskStatus(task, TaskStatus.DOWNING);
                    executor.submit(task);
                    // Records the most recently submitted task for getLastTask. It stays null
                    // until the first successful submit and after each release.
                    lastTask = task;
                    return true;
                }
                DownloadServiceController.LOG.e("down_threadPool", "submitTask 没有空闲线程，不添加了. ");
                return false;
            } catch (Exception e) {
                DownloadServiceController.LOG.e("down_threadPool", "submitTask2 error [ " + Log.getStackTraceString(e) + " ] ");
                return false;
            }
        }
    }
}
