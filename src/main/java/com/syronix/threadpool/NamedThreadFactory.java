/*
 * Creates threads named by a prefix and a running number, all at one priority chosen at
 * construction.
 */
package com.syronix.threadpool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 重写线程工厂类
 */
public class NamedThreadFactory implements ThreadFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 指定线程名字的前缀
    private final String namePrefix;
    // AtomicInteger 原子性递增
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    // 线程优先级
    private final int priority;

    /**
     * @param namePrefix 线程名字
     * @param priority   线程优先级
     */
    NamedThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix;
        this.priority = priority;
    }

    NamedThreadFactory(String namePrefix) {
        this(namePrefix, Thread.NORM_PRIORITY);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 28364, new Class[]{Runnable.class}, Thread.class);
        if (proxyResult.isSupported) {
            return (Thread) proxyResult.result;
        }
        // getAndIncrement starts at 1 and is atomic, so concurrent calls get distinct numbers; a
        // prefix of io yields io-1, io-2 and so on for each factory instance.
        Thread result = new Thread(runnable, namePrefix + "-" + threadNumber.getAndIncrement());
        // Overrides the priority the thread would inherit from its creator; an out-of-range value
        // makes setPriority throw IllegalArgumentException.
        result.setPriority(priority);
        return result;

    }
}
