package signalqueue;

import android.os.Handler;
import android.os.Looper;

import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import lcs.model.LcsModel;
import logging.OrderedLog;

/**
 * Holds back the signals whose consumers ask for delay, so that they act in step with the video,
 * which plays the stream's buffer time behind the signals. After the delay a signal is dispatched
 * again as version 5, which the dispatcher delivers at once.
 */
public final class DelayedSignalQueue {
    private static final DelayedSignalQueue INSTANCE = new DelayedSignalQueue();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile int delaySeconds;

    private DelayedSignalQueue() {
    }

    public static DelayedSignalQueue getInstance() {
        return INSTANCE;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    /** A new delay in seconds (the video's buffer time), applied when apply is true; from says who set it. */
    public void report(int seconds, boolean apply, String from) {
        OrderedLog.logInfo("DelayedSignalQueue delay=" + seconds + "s apply=" + apply + " from=" + from);
        if (apply) {
            delaySeconds = Math.max(0, seconds);
        }
    }

    public void enqueue(final LcsModel message) {
        if (message == null) {
            return;
        }
        message.delay();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                message.version = 5;
                SignalMessageDispatcher.getInstance().dispatchMessage(message);
            }
        }, delaySeconds * 1000L);
    }

    /** Drops the signals still waiting. */
    public void clear() {
        handler.removeCallbacksAndMessages(null);
    }
}
