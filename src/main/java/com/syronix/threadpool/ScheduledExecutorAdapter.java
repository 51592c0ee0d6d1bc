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
    private final Map<Runnable, Runnable> owners = new ConcurrentHashMap<>();

    ScheduledExecutorAdapter(ScheduledExecutorService scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void execute(Runnable task) {
        scheduler.execute(task);
    }

    @Override
    public void postDelayed(final Runnable task, long delayMs) {
        Runnable posted = new Runnable() {
            @Override
            public void run() {
                owners.remove(this);
                waiting.remove(this);
                task.run();
            }
        };
        owners.put(posted, task);
        waiting.put(posted, scheduler.schedule(posted, Math.max(0L, delayMs), TimeUnit.MILLISECONDS));
        if (!owners.containsKey(posted)) {
            // The task started before its future was stored here.
            waiting.remove(posted);
        }
    }

    @Override
    public boolean removeCallbacks(Runnable task) {
        boolean cancelled = false;
        for (Map.Entry<Runnable, Runnable> entry : owners.entrySet()) {
            if (entry.getValue().equals(task) && owners.remove(entry.getKey(), task)) {
                ScheduledFuture<?> future = waiting.remove(entry.getKey());
                cancelled |= future != null && future.cancel(false);
            }
        }
        return cancelled;
    }
}
