package com.syronix.threadpool;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Runs tasks now or later.
 */
public interface TaskExecutor extends ScheduledExecutorService {
}
