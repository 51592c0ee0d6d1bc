package com.dradenor.yike.mvp.plugin.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * 秒级倒计时：start 之后每秒把剩余秒数（和 mm:ss 文本）交给 ClockAdapter，到 0 时回调 countDownFinish。
 * clear 停止当前倒计时，release 之后不再回调。
 */
public class ClockCountDownHelper {

    /** Hears the ticks; both callbacks run on the main thread. */
    public abstract static class ClockAdapter {
        public void countDownTime(long second, String timeText) {
        }

        public void countDownFinish() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ClockAdapter clockAdapter;
    private long leftSecond;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            leftSecond--;
            if (leftSecond > 0) {
                notifyTime();
                handler.postDelayed(this, 1000);
            } else if (clockAdapter != null) {
                clockAdapter.countDownFinish();
            }
        }
    };

    public void setClockAdapter(ClockAdapter clockAdapter) {
        this.clockAdapter = clockAdapter;
    }

    /** Starts over from millis, rounded up to whole seconds. */
    public void start(long millis) {
        clear();
        leftSecond = (millis + 999) / 1000;
        if (leftSecond <= 0) {
            if (clockAdapter != null) {
                clockAdapter.countDownFinish();
            }
            return;
        }
        notifyTime();
        handler.postDelayed(tick, 1000);
    }

    public void clear() {
        handler.removeCallbacks(tick);
    }

    public void release() {
        clear();
        clockAdapter = null;
    }

    private void notifyTime() {
        if (clockAdapter != null) {
            clockAdapter.countDownTime(leftSecond,
                    String.format(Locale.CHINA, "%02d:%02d", leftSecond / 60, leftSecond % 60));
        }
    }
}
