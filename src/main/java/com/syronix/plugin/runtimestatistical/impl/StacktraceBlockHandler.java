package com.syronix.plugin.runtimestatistical.impl;

import android.util.Log;

import com.syronix.plugin.runtimestatistical.IBlockHandler;

/**
 * Logs a main-thread block with the top frames of the main thread's stack.
 */
public class StacktraceBlockHandler implements IBlockHandler {
    private static final String TAG = "BlockManager";
    private static final long THRESHOLD_MILLIS = 2000;
    private final int maxFrames;

    public StacktraceBlockHandler(int maxFrames) {
        this.maxFrames = maxFrames;
    }

    @Override
    public long getThresholdMillis() {
        return THRESHOLD_MILLIS;
    }

    @Override
    public void onBlock(long costMillis, StackTraceElement[] mainStack) {
        StringBuilder text = new StringBuilder("main thread blocked over ").append(costMillis).append(" ms");
        for (int i = 0; mainStack != null && i < mainStack.length && i < maxFrames; i++) {
            text.append("\n\tat ").append(mainStack[i]);
        }
        Log.w(TAG, text.toString());
    }
}
