package com.syronix.threadpool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A TimedExecutor over a scheduler: each waiting task is kept so that it can be taken back.
 */
class ScheduledExecutorAdapter implements TimedExecutor {
    private final ScheduledExecutorService scheduler;
    private final Map<Runnable, ScheduledFuture<?>> waiting = new ConcurrentHashMap<>();

    ScheduledExecutorAdapter(ScheduledExecutorService scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void execute(Runnable task) {
        scheduler.execute(task);
    }

    @Override
    public void postDelayed(final Runnable task, long delayMs) {
        waiting.put(task, scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                waiting.remove(task);
                task.run();
            }
        }, Math.max(0L, delayMs), TimeUnit.MILLISECONDS));
    }

    @Override
    public boolean removeCallbacks(Runnable task) {
        ScheduledFuture<?> future = waiting.remove(task);
        return future != null && future.cancel(false);
    }
}
