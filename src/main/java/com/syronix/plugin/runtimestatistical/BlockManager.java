package com.syronix.plugin.runtimestatistical;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Printer;

/**
 * Watches the main thread: each message that the main looper dispatches is timed, and while one
 * runs longer than the handler's threshold, the main thread's stack is taken and handed over.
 */
public final class BlockManager {
    private static volatile IBlockHandler handler;
    private static Handler watcher;

    private BlockManager() {
    }

    public static synchronized void installBlockManager(IBlockHandler blockHandler) {
        handler = blockHandler;
        if (blockHandler == null || watcher != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("block-watcher");
        thread.setDaemon(true);
        thread.start();
        watcher = new Handler(thread.getLooper());
        final Thread main = Looper.getMainLooper().getThread();
        final Runnable sample = new Runnable() {
            @Override
            public void run() {
                IBlockHandler current = handler;
                if (current != null) {
                    current.onBlock(current.getThresholdMillis(), main.getStackTrace());
                }
            }
        };
        Looper.getMainLooper().setMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                IBlockHandler current = handler;
                if (current == null) {
                    return;
                }
                if (x.startsWith(">>>>>")) {
                    watcher.postDelayed(sample, current.getThresholdMillis());
                } else if (x.startsWith("<<<<<")) {
                    watcher.removeCallbacks(sample);
                }
            }
        });
    }
}
