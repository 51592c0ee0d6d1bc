package com.baidu.homework.common.work;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs short work on a background pool and posts results to the main thread. */
public class TaskUtils {
    /** work() runs in the background; post() gets its result on the main thread. */
    public static abstract class AsyncWorker<T> {
        public abstract T work();

        public void post(T result) {
        }
    }

    private static final ExecutorService rapidPool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "TaskUtils-rapid");
        thread.setDaemon(true);
        return thread;
    });
    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void doRapidWork(Worker worker) {
        rapidPool.execute(worker);
    }

    public static <T> void doRapidWork(final AsyncWorker<T> worker) {
        rapidPool.execute(() -> {
            final T result = worker.work();
            getMainHandler().post(() -> worker.post(result));
        });
    }

    /** background runs on the pool, then main on the main thread. */
    public static void doRapidWorkAndPost(final Worker background, final Worker main) {
        rapidPool.execute(() -> {
            background.work();
            getMainHandler().post(main);
        });
    }

    public static void postOnMain(Worker worker) {
        getMainHandler().post(worker);
    }

    public static void postOnMain(Worker worker, long delayMillis) {
        getMainHandler().postDelayed(worker, delayMillis);
    }
}
