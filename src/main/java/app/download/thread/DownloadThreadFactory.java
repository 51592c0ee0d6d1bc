/*
 * Gives download pool workers a readable, numbered name and a handler that logs any throwable
 * ending a worker, including its stack trace. The pool in this package passes a new instance of
 * this factory to the executor and asks it for each worker thread. When the PatchProxy result
 * reports isSupported, that result is returned in place of the thread built below.
 */
package app.download.thread;

import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.download4.DownloadServiceController;

public class DownloadThreadFactory implements ThreadFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 1, so the first worker is "downService # 1" and the next is "downService # 2".
     * Being atomic, concurrent newThread calls never share a number.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(@NonNull Runnable r) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 25061, new Class[]{Runnable.class}, Thread.class);
        if (result.isSupported) {
            return (Thread) result.result;
        }
        Thread thread = new Thread(r, "downService # " + this.threadNumber.getAndIncrement());
        // A new Thread copies the daemon flag of the thread that creates it, so clearing it keeps
        // every worker non-daemon whichever thread triggered its creation.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                if (PatchProxy.proxy(new Object[]{thread, e}, this, changeQuickRedirect, false, 25062, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                DownloadServiceController.LOG.e("down_ThreadFactory ", "警告！！！！  资源下载 crash, Thread [ " + thread.getName() + " ] error [ " + Log.getStackTraceString(e) + " ]");
            }
        });
        return thread;
    }
}
