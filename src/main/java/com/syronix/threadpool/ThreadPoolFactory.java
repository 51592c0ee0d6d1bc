package com.syronix.threadpool;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The app's shared pool, sized by the device's processors.
 */
public final class ThreadPoolFactory {
    private static final ExecutorProvider PROVIDER = new ExecutorProviderImpl(new ExecutorProviderImpl.SchedulerSupplier() {
        @Override
        public ScheduledExecutorService newScheduler(int threadNumber) {
            return Executors.newScheduledThreadPool(threadNumber, new NamedThreadFactory("syronix-pool"));
        }
    });
    private static volatile ScheduledTaskExecutor executor;

    private ThreadPoolFactory() {
    }

    public static ScheduledTaskExecutor getExecutor() {
        if (executor == null) {
            synchronized (ThreadPoolFactory.class) {
                if (executor == null) {
                    executor = PROVIDER.createExecutor("default", ExecutorConfig.maxThreads);
                }
            }
        }
        return executor;
    }
}
