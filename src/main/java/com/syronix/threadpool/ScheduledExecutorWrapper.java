package com.syronix.threadpool;

import java.util.concurrent.ScheduledExecutorService;

/**
 * A ScheduledTaskExecutor over a scheduler that others may share; shutting it down leaves the
 * scheduler running.
 */
class ScheduledExecutorWrapper extends DelegatingScheduledExecutor implements ScheduledTaskExecutor {
    ScheduledExecutorWrapper(ScheduledExecutorService delegate) {
        super(delegate);
    }
}
