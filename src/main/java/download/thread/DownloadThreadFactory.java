/*
 * Creates the worker threads for the download pool: each thread is named "downService # " plus a
 * counter starting at 1, is made non-daemon, and gets an uncaught-exception handler that logs the
 * thread name with its full stack trace. Each method first asks PatchProxy.proxy and, when the
 * result reports isSupported, returns that result instead of running its own body.
 */
package download.thread;

import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import offline.download.OfflineDownloadLogs;

/**
 * 线程工厂类
 */
public class DownloadThreadFactory implements ThreadFactory {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every thread this factory makes, so getAndIncrement yields the names 1, 2, 3 and
     * so on without duplicates, even when newThread runs concurrently.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(@NonNull Runnable r) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 10598, new Class[]{Runnable.class}, Thread.class);
        if (result.isSupported) {
            return (Thread) result.result;
        }
        Thread thread = new Thread(r, "downService # " + threadCounter.getAndIncrement());

        // A new Thread inherits daemon status from the thread that creates it, so this check
        // clears it whenever the creator was a daemon.
        if (thread.isDaemon()) {
            thread.setDaemon(false);  // 设置非守护线程
        }
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (PatchProxy.proxy(new Object[]{t, e}, this, changeQuickRedirect, false, 10599, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                OfflineDownloadLogs.LOG.e("down_ThreadFactory ", "警告！！！！  资源下载 crash, Thread [ "
                        + t.getName() + " ] error [ " + Log.getStackTraceString(e) + " ]");
            }
        });

        return thread;
    }
}
