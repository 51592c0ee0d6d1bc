package executors;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The one scheduled executor that RequestManager hands to its task services. */
public final class ExecutorProvider {
    private static ScheduledExecutorService executor;

    private ExecutorProvider() {
    }

    public static synchronized ScheduledExecutorService get() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "request-tasks");
                thread.setDaemon(true);
                return thread;
            });
        }
        return executor;
    }
}
