package com.syronix.threadpool;

import java.util.concurrent.Executor;

/**
 * Runs tasks after a delay; a waiting task can be taken back.
 */
public interface TimedExecutor extends Executor {
    void postDelayed(Runnable task, long delayMs);

    /** Takes the task back if it has not started; true when it was waiting. */
    boolean removeCallbacks(Runnable task);
}
