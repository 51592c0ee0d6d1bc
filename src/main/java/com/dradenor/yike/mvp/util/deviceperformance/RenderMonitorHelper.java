package com.dradenor.yike.mvp.util.deviceperformance;

import android.app.Activity;
import android.view.Choreographer;

import com.dradenor.nlog.statistics.Statistics;

/**
 * Watches how smoothly the room renders: it counts frames and the frames that came later than two
 * frame times, and reports both when stopped.
 */
public class RenderMonitorHelper implements Choreographer.FrameCallback {

    public static final String EVENT_RENDER = "MVP_RENDER_MONITOR";
    private static final long FRAME_NANOS = 16_666_667L;

    private final String page;
    private boolean running;
    private long lastFrameNanos;
    private long frames;
    private long jankyFrames;

    public RenderMonitorHelper(Activity activity) {
        this.page = activity == null ? "" : activity.getClass().getSimpleName();
    }

    public void startMonitor() {
        if (running) {
            return;
        }
        running = true;
        lastFrameNanos = 0;
        frames = 0;
        jankyFrames = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        if (lastFrameNanos != 0) {
            frames++;
            if (frameTimeNanos - lastFrameNanos > 2 * FRAME_NANOS) {
                jankyFrames++;
            }
        }
        lastFrameNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void stopMonitor() {
        if (!running) {
            return;
        }
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
        Statistics.INSTANCE.onNlogStatEvent(EVENT_RENDER, "page", page, "frames", String.valueOf(frames),
                "janky", String.valueOf(jankyFrames));
    }
}
