/*
 * Builds task executors from a SchedulerSupplier given at construction. createExecutor and
 * createTimedExecutor each ask the supplier for a fresh scheduler sized by threads, then wrap it
 * in ScheduledExecutorWrapper or ScheduledExecutorAdapter respectively. wrap puts an existing
 * service into ScheduledExecutorWrapper without creating one. Two calls with the same name still
 * get separate schedulers.
 */
package com.syronix.threadpool;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 通过调度器来源按线程数创建执行器
 */
public class ExecutorProviderImpl implements ExecutorProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives only the thread count, so any naming or priority of the scheduler's threads is left
     * to the supplier.
     */
    public interface SchedulerSupplier {
        @NonNull
        ScheduledExecutorService newScheduler(int threadNumber);
    }

    @NonNull
    private final SchedulerSupplier schedulerSource;

    ExecutorProviderImpl(@NonNull SchedulerSupplier schedulerSource) {
        this.schedulerSource = schedulerSource;
    }

    @NonNull
    @Override
    public ScheduledTaskExecutor createExecutor(@NonNull String name, int threads) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, new Integer(threads)}, this, changeQuickRedirect, false, 28391, new Class[]{String.class, Integer.TYPE}, ScheduledTaskExecutor.class);
        if (proxyResult.isSupported) {
            return (ScheduledTaskExecutor) proxyResult.result;
        }
        // A new scheduler is requested on every call, so repeated calls never share threads.
        return new ScheduledExecutorWrapper(schedulerSource.newScheduler(threads));
    }

    @NonNull
    @Override
    public ScheduledTaskExecutor wrap(@NonNull ScheduledExecutorService service) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{service}, this, changeQuickRedirect, false, 28392, new Class[]{ScheduledExecutorService.class}, ScheduledTaskExecutor.class);
        if (proxyResult.isSupported) {
            return (ScheduledTaskExecutor) proxyResult.result;
        }
        // No scheduler is created here; the wrapper acts directly on the caller's service.
        return new ScheduledExecutorWrapper(service);
    }

    @NonNull
    @Override
    public TimedExecutor createTimedExecutor(@NonNull String name, int threads) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, new Integer(threads)}, this, changeQuickRedirect, false, 28394, new Class[]{String.class, Integer.TYPE}, TimedExecutor.class);
        if (proxyResult.isSupported) {
            return (TimedExecutor) proxyResult.result;
        }
        return new ScheduledExecutorAdapter(schedulerSource.newScheduler(threads));
    }
}
