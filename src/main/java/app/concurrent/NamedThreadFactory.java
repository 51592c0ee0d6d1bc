/*
 * Wraps another ThreadFactory. Each thread the delegate creates is renamed by formatting
 * nameFormat with the next counter value. It also gets a fixed priority when one is given.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadFactory implements ThreadFactory {
    public final Integer priority;
    /**
     * getAndIncrement is atomic, so concurrent newThread calls get distinct numbers.
     */
    public final AtomicLong threadCounter;
    public final ThreadFactory delegate;
    public final String nameFormat;

    public NamedThreadFactory(ThreadFactory delegate, String nameFormat, AtomicLong threadCounter, Boolean daemon, Integer priority, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.delegate = delegate;
        this.nameFormat = nameFormat;
        this.threadCounter = threadCounter;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = this.delegate.newThread(runnable);
        if (this.nameFormat != null) {
            // With format io-pool-%d and the counter at 0, the first thread is io-pool-0 and the
            // next is io-pool-1.
            thread.setName(String.format(this.nameFormat, Long.valueOf(this.threadCounter.getAndIncrement())));
        }
        if (this.priority != null) {
            thread.setPriority(this.priority.intValue());
        }
        return thread;
    }
}
