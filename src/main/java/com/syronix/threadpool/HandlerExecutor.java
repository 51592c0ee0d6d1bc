/*
 * Runs tasks on the thread of a given Android Handler's Looper by posting them to that Handler's
 * message queue. It can also delay or remove posted tasks and tell whether the caller is already
 * on that Looper's thread.
 */
package com.syronix.threadpool;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Handler处理/调度类类(Handler的包装类)
 */
public class HandlerExecutor implements HandlerScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 28328, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Queues the task behind earlier messages even when called on the handler's own thread.
        handler.post(runnable);
    }

    @Override
    public boolean removeCallbacks(Runnable r) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 28330, new Class[]{Runnable.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            handler.removeCallbacks(r);
            // Reports true whether or not a matching callback was pending, since
            // Handler.removeCallbacks returns nothing.
            return true;
        }

    }

    @Override
    public boolean postDelayed(Runnable r, long delayMs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r, new Long(delayMs)}, this, changeQuickRedirect, false, 28338, new Class[]{Runnable.class, Long.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            // Passes through Handler's result, which is false when the Looper is quitting and the
            // task will not run.
            return handler.postDelayed(r, delayMs);
        }
    }

    @Override
    public boolean isCurrentThread() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28329, new Class[0], Boolean.TYPE);
        // Compares Loopers, so a thread without a Looper gets null from myLooper and answers
        // false.
        return proxyResult.isSupported ? (Boolean) proxyResult.result : handler.getLooper() == Looper.myLooper();
    }
}
