/*
 * Callers post events, and subclasses handle them in onProcess. Events go through a
 * LinkedBlockingQueue to one QueueWorker at a time on a single-thread executor. A worker loops on
 * take and ends only when an exception other than an interrupt escapes. enqueue and the worker's
 * finally block each start a replacement, and both do so under the TaskQueue class lock.
 */
package debug.plugin;

import android.util.Log;

import debugplugin.DebugPlugin;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Processes posted events one at a time on a single background thread while the debug plugin is enabled.
 */
public abstract class DebugEventQueue<T> {

    private TaskQueue queue = new TaskQueue();

    /**
     * Events posted while DebugPlugin is disabled are dropped, not buffered for later.
     */
    public void post(T event) {
        if (DebugPlugin.getInstance().isEnabled()) {
            queue.enqueue(event);
        }
    }

    protected abstract void onProcess(T event);

    public class TaskQueue {

        private BlockingQueue<T> items = new LinkedBlockingQueue<>();
        private ExecutorService executor;
        private QueueWorker worker;

        private TaskQueue() {
            executor = Executors.newSingleThreadExecutor();
            worker = null;
        }

        public void enqueue(T event) {
            items.add(event);
            // The same class lock guards the worker's finally block, so only one of the two can
            // check and replace the worker at a time.
            synchronized (TaskQueue.class) {
                if (worker == null || !worker.isRunning()) {
                    Log.e("debug_plugin_thread", "run end new runnable");
                    worker = new QueueWorker();
                    executor.submit(worker);
                }
            }
        }

        public class QueueWorker implements Runnable {

            private volatile boolean running = true;

            private QueueWorker() {
            }

            private synchronized boolean isRunning() {
                return running;
            }

            @Override
            public void run() {
                try {
                    while (true) {
                        try {
                            T event = items.take();
                            if (event != null) {
                                onProcess(event);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    running = false;
                Log.e("debug_plugin_thread", "run end e " + android.util.Log.getStackTraceString(e));
                } finally {
                    Log.e("debug_plugin_thread", "run end ");
                    synchronized (TaskQueue.class) {
                        running = false;
                        // worker == this skips the restart if enqueue has already replaced this
                        // worker; with an empty queue, the next enqueue starts one instead.
                        if (worker == this && !items.isEmpty()) {
                            worker = new QueueWorker();
                            executor.submit(worker);
                        }
                    }
                }

            }
        }
    }
}
