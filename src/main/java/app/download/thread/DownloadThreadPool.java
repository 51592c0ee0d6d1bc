/*
 * Holds one process-wide download executor, built lazily by getInstance and torn down by
 * releaseService. Both methods lock the class object, so a pool is never created and discarded at
 * the same moment. After releaseService, the next getInstance builds a fresh pool from the current
 * thread-pool config. The pool sizes come from the config, the queue is bounded, and threads are
 * made by DownloadThreadFactory. Rejected tasks and tasks that end with a throwable are logged
 * rather than rethrown.
 */
package app.download.thread;

import stacktrace.StackTraceFormatter;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import downloadconfig.DownloadConfigHolder;
import app.download4.DownloadServiceController;
import logging.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadThreadPool extends ThreadPoolExecutor {
    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed pool, not a
     * partly published one.
     */
    private static volatile DownloadThreadPool instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DownloadThreadPool getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 25056, new Class[0], DownloadThreadPool.class);
        if (result.isSupported) {
            return (DownloadThreadPool) result.result;
        }
        // The second check inside the lock keeps two threads from both building a pool. The pool
        // is read once into a local, so a releaseService in between cannot make this return null.
        DownloadThreadPool pool = instance;
        if (pool == null) {
            synchronized (DownloadThreadPool.class) {
                pool = instance;
                if (pool == null) {
                    DownloadServiceController.LOG.e("down_threadExecutor ", "初始化下载线程池");
                    // Core and max counts come from the config, and the queue holds 64 tasks. With
                    // core 3 and max 5, 3 tasks run, the next 64 wait, and 2 more threads start
                    // for the overflow. The 70th concurrent task is rejected. With a keep-alive of
                    // 0, the threads above the core end as soon as they go idle. The constructor
                    // throws if the configured max is below the core count.
                    instance = pool = new DownloadThreadPool(DownloadConfigHolder.getThreadPoolConfig().getCoreThreadCount(), DownloadConfigHolder.getThreadPoolConfig().getMaxThreadCount(), 0, TimeUnit.SECONDS, new ArrayBlockingQueue<>(64), new DownloadThreadFactory());
                }
            }
        }
        return pool;
    }

    public DownloadThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        // The handler only logs, so the caller of execute or submit gets no exception and the
        // rejected task never runs.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, new RejectedExecutionHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                if (PatchProxy.proxy(new Object[]{r, executor}, this, changeQuickRedirect, false, 25060, new Class[]{Runnable.class, ThreadPoolExecutor.class}, Void.TYPE).isSupported) {
                    return;
                }
                DownloadServiceController.LOG.e("down_threadExecutor ", "Task rejected, too many task!");
            }
        });
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        if (PatchProxy.proxy(new Object[]{t, r}, this, changeQuickRedirect, false, 25057, new Class[]{Thread.class, Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        super.beforeExecute(t, r);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        if (PatchProxy.proxy(new Object[]{r, t}, this, changeQuickRedirect, false, 25058, new Class[]{Runnable.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // t is the throwable that ended the task's run. It is null on normal completion, and then
        // nothing is logged.
        if (t != null) {
            Logger LOG = DownloadServiceController.LOG;
            String str = "down_threadExecutor ";
            LOG.e(str, "afterExecute exception! Thread [" + Thread.currentThread().getName() + "], because [" + t.getMessage() + "]\n" + StackTraceFormatter.format(t.getStackTrace()));
        }
        super.afterExecute(r, t);
    }

    /**
     * shutdownNow interrupts running workers and drops queued tasks. Nulling the instance under
     * the same lock as getInstance makes the next getInstance build a new pool instead of
     * returning the dead one.
     */
    public static void releaseService() {
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 25059, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DownloadServiceController.LOG.e("down_threadExecutor ", "releaseService ");
        try {
            synchronized (DownloadThreadPool.class) {
                if (instance != null) {
                    instance.shutdownNow();
                    instance = null;
                }
            }
        } catch (Exception e) {
            Logger LOG = DownloadServiceController.LOG;
            String str = "down_threadExecutor ";
            LOG.e(str, "releaseService error [ " + Log.getStackTraceString(e) + " ] ");
        }
    }
}
