/*
 * Runs submitted tasks one at a time, in submission order, on a single worker thread that is
 * created at priority 10 and named from message-pool-0 on.
 */
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class MessageExecutor implements Executor {

    public static class MessageExecutorHolder {
        public static MessageExecutor instance = new MessageExecutor();
    }

    /**
     * Core and maximum size are both 1 and the LinkedBlockingQueue is unbounded, so extra tasks
     * wait in the queue instead of being rejected.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(Executors.defaultThreadFactory(), "message-pool-%d", new AtomicLong(0), null, 10, null));

    public MessageExecutor() {
        // Validates the thread name format.
        String.format("message-pool-%d", 0);
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
