package com.baidu.homework.activity.user;

import android.os.CountDownTimer;

/** A restartable countdown that reports each tick and the end to its listener. */
public class CountdownTimer {
    private final long totalMillis;
    private final long intervalMillis;
    private TickListener tickListener;
    private CountDownTimer timer;
    private boolean running;

    public CountdownTimer(long totalMillis, long intervalMillis) {
        this.totalMillis = totalMillis;
        this.intervalMillis = intervalMillis;
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void start() {
        cancel();
        running = true;
        timer = new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tickListener != null) {
                    tickListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                running = false;
                if (tickListener != null) {
                    tickListener.onFinish();
                }
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
