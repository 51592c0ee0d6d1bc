package com.dradenor.yike.mvp.evvelia.monitor;

import android.os.Handler;
import android.os.Looper;

import com.dradenor.communication.core.connect.listener.IServerConnect;
import com.dradenor.nlog.statistics.Statistics;

/**
 * While the live process's download page lives, reports every minute that the process is alive;
 * it starts once the connection to the main process is up.
 */
public final class PointTask implements IServerConnect {

    public static final String EVENT_ALIVE = "LIVE_PROCESS_ALIVE";
    public static final long INTERVAL_MS = 60_000L;

    private static final PointTask INSTANCE = new PointTask();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count++;
            Statistics.INSTANCE.onNlogStatEvent(EVENT_ALIVE, "count", String.valueOf(count));
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    private PointTask() {
    }

    public static PointTask getInstance() {
        return INSTANCE;
    }

    public synchronized void startTask() {
        if (running) {
            return;
        }
        running = true;
        count = 0;
        handler.post(tick);
    }

    public synchronized void cancelTask() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public void onServerConnected() {
        startTask();
    }
}
