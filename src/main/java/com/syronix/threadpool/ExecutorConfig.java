/*
 * Derives pool sizes from the processor count, each clamped to at least 2: processorCount - 1 is
 * capped at 8 for maxThreads and at 4 for ioThreads and cpuThreads. For example, 6 processors give
 * 5, 4 and 4, and 1 processor gives 2 for all three.
 */
package com.syronix.threadpool;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 线程配置
 */
public class ExecutorConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 可用处理器个数
    private static final int processorCount = availableProcessorCount();

    /**
     * 核心线程个数
     */
    static final int maxThreads = Math.max(2, Math.min(processorCount - 1, 8));

    /**
     * io线程个数
     */
    static final int ioThreads = Math.max(2, Math.min(processorCount - 1, 4));

    /**
     * cpu线程个数
     */
    static final int cpuThreads = Math.max(2, Math.min(processorCount - 1, 4));

    private static int availableProcessorCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28387, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        try {
            return Runtime.getRuntime().availableProcessors();
        } catch (Throwable th) {
            Log.w("TaskExecutors", "availableProcessors");
            // With this fallback of 8 processors the sizes become 7, 4 and 4.
            return 8;
        }
    }
}
