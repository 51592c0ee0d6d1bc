package com.syronix.threadpool;

/**
 * 可以调度和执行延迟任务的Executor
 */
public interface ScheduledTaskExecutor extends TaskExecutor {
}
