package com.syronix.threadpool;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 提供并创建一个新的调度程序服务,用来执行我们某个任务
 */
public interface ExecutorProvider {

    /**
     * Create a instance of {@link ScheduledTaskExecutor} with an {@link ScheduledExecutorService}
     *
     * @param name name of scheduler
     * @return an instance of {@link ScheduledTaskExecutor} with an {@link ScheduledExecutorService}
     */
    @NonNull
    ScheduledTaskExecutor createExecutor(@NonNull String name, int threads);

    /**
     * 传入一个自定义的调度器
     *
     * @param service an instance of Java Style executor.
     * @return a wrapper instance of {@link ScheduledTaskExecutor} that has the same functionality
     * of the wrapped instance.
     */
    @NonNull
    ScheduledTaskExecutor wrap(@NonNull ScheduledExecutorService service);

    /**
     * Create a timed executor backed by a new scheduler.
     *
     * @param name name of scheduler.
     * @return an instance of {@link TimedExecutor} with an {@link ScheduledExecutorService}
     */
    @NonNull
    TimedExecutor createTimedExecutor(@NonNull String name, int threads);

}
