/*
 * Runs each submitted task on a shared pool with no core threads, an effectively unbounded maximum
 * and a 60-second idle keep-alive. Worker threads are named io-pool-0, io-pool-1 and so on.
 */
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class IoExecutor implements Executor {
    public static class IoExecutorHolder {
        public static IoExecutor instance = new IoExecutor();
    }

    /**
     * A SynchronousQueue holds no tasks, so a task that finds no idle thread starts a new one.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 2147483647, 60, TimeUnit.SECONDS, new SynchronousQueue(), new NamedThreadFactory(Executors.defaultThreadFactory(), "io-pool-%d", new AtomicLong(0), null, null, null));


    public IoExecutor() {
        // Validates the thread name format.
        String.format("io-pool-%d", 0);
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
