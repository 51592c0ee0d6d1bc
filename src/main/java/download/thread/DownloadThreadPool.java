/*
 * Configures a ThreadPoolExecutor for downloads. The no-arg constructor takes the core size from
 * SwitchConfig.getTimeout and the maximum size from getInterval, with zero keep-alive, a 64-slot
 * ArrayBlockingQueue and DownloadThreadFactory threads. The rejection handler only logs the tasks
 * the executor refuses, so execute and submit return without throwing for them. afterExecute logs
 * a task's throwable with its formatted stack trace, then defers to the base class.
 */
package download.thread;

import stacktrace.StackTraceFormatter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.patch.util.SwitchConfig;
import offline.download.OfflineDownloadLogs;

/**
 * 线程池处理类
 */
public class DownloadThreadPool extends ThreadPoolExecutor {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DownloadThreadPool() {
        // With this bounded queue, once core threads are busy the executor adds threads toward the
        // maximum only after all 64 slots are full; any task beyond that goes to the rejection
        // handler.
        this(SwitchConfig.getInstance().getTimeout(), SwitchConfig.getInstance().getInterval(), 0L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(64), // 任务队列
                new DownloadThreadFactory()); // 线程池工厂类
    }

    public DownloadThreadPool(int count, int interval, long aliveTime, TimeUnit timeUnit,
                               BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        // aliveTime is how long a thread above the core size may sit idle before it ends; the
        // default constructor passes 0 seconds.
        super(count, // 线程池的基本大小
                interval, // 线程池最大数量
                aliveTime, // 线程活动保持时间
                timeUnit, // 时间计量单位
                workQueue, // 任务队列
                threadFactory, // 自定义任务线程工厂
                new RejectedExecutionHandler() { // 当任务添加到线程池被拒绝时，会调用RejectExecutionHandler的rejectedExecution方法。
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        if (PatchProxy.proxy(new Object[]{r, executor}, this, changeQuickRedirect, false, 10597, new Class[]{Runnable.class, ThreadPoolExecutor.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        OfflineDownloadLogs.LOG.e("down_threadExecutor ", "Task rejected, too many task!");
                    }
                }
        );
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        if (PatchProxy.proxy(new Object[]{t, r}, this, changeQuickRedirect, false, 10594, new Class[]{Thread.class, Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        super.beforeExecute(t, r);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        if (PatchProxy.proxy(new Object[]{r, t}, this, changeQuickRedirect, false, 10595, new Class[]{Runnable.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The throwable is non-null only when the task's run ended with an exception; a normal
        // completion logs nothing here.
        if (t != null) {
            OfflineDownloadLogs.LOG.e("down_threadExecutor ", "afterExecute exception! Thread [" + Thread.currentThread().getName() + "], because [" + t.getMessage() + "]\n" + StackTraceFormatter.format(t.getStackTrace()));
        }
        super.afterExecute(r, t);
    }
}
