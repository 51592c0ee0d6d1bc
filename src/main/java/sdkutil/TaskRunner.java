package sdkutil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the behaviour SDK's work (uploads) one task at a time on its own thread. */
public final class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "uba-task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
