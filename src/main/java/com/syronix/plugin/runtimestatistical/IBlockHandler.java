package com.syronix.plugin.runtimestatistical;

/**
 * Told when the main thread was held by one message for longer than its threshold.
 */
public interface IBlockHandler {
    long getThresholdMillis();

    void onBlock(long costMillis, StackTraceElement[] mainStack);
}
