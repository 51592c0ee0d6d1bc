package com.syronix.threadpool;

import java.util.concurrent.Executor;

/**
 * Runs tasks on one looper thread, now or after a delay.
 */
public interface HandlerScheduler extends Executor {
    boolean removeCallbacks(Runnable r);

    boolean postDelayed(Runnable r, long delayMs);

    /** True when called on the scheduler's own thread. */
    boolean isCurrentThread();
}
