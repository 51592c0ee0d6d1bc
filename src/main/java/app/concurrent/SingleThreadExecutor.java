/*
 * Executes tasks serially, in submission order, on one worker thread named from single-pool-0. The
 * thread keeps the default factory's normal priority.
 */
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class SingleThreadExecutor implements Executor {


    public static class SingleThreadExecutorHolder {
        public static SingleThreadExecutor instance = new SingleThreadExecutor();
    }

    /**
     * One core and one maximum thread with an unbounded queue, so later tasks wait rather than run
     * in parallel. The zero keep-alive does not end the core thread.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(Executors.defaultThreadFactory(), "single-pool-%d", new AtomicLong(0), null, null, null));

    public SingleThreadExecutor() {
        // Validates the thread name format.
        String.format("single-pool-%d", 0);
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
