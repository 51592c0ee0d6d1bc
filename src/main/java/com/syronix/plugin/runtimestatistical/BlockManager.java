package com.syronix.plugin.runtimestatistical;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the main thread: each message that the main looper dispatches is timed, and while one
 * runs longer than the handler's threshold, the main thread's stack is taken and handed over.
 */
public final class BlockManager {
    private static final int MAX_RECORDS = 50;
    private static volatile IBlockHandler handler;
    private static Handler watcher;
    /** The blocks seen since the last clear(), oldest first, at most MAX_RECORDS. */
    private static final List<String> records = new ArrayList<>();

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
                    StackTraceElement[] stack = main.getStackTrace();
                    record(current.getThresholdMillis(), stack);
                    current.onBlock(current.getThresholdMillis(), stack);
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

    private static void record(long costMillis, StackTraceElement[] stack) {
        StringBuilder text = new StringBuilder("blocked over ").append(costMillis).append(" ms");
        if (stack != null && stack.length > 0) {
            text.append(" at ").append(stack[0]);
        }
        synchronized (records) {
            if (records.size() == MAX_RECORDS) {
                records.remove(0);
            }
            records.add(text.toString());
        }
    }

    /** Logs every block seen since the last clear(). */
    public static void dump() {
        synchronized (records) {
            Log.w("BlockManager", records.size() + " main-thread blocks");
            for (String record : records) {
                Log.w("BlockManager", record);
            }
        }
    }

    /** Forgets the blocks seen so far. */
    public static void clear() {
        synchronized (records) {
            records.clear();
        }
    }
}
