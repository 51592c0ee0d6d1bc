/*
 * Forwards every task submission and scheduling call to a wrapped ScheduledExecutorService, but
 * keeps callers from ending that scheduler's life. Each forwarding method first asks PatchProxy
 * with the shared static changeQuickRedirect. When that call reports itself supported, its result
 * is returned and the delegate is never reached. Shutdown requests are dropped, shutdownNow hands
 * back an empty list, and the status queries always report a live executor, so the wrapped
 * scheduler keeps running however many holders of this wrapper ask it to stop.
 */
package com.syronix.threadpool;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 包装类，目的保留原生的功能，进行委派Delegate
 */
public class DelegatingScheduledExecutor implements ScheduledExecutorService {
    /**
     * Hook passed to every PatchProxy call in this class; being static, one value governs all
     * instances at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The scheduler that does the real work; it is fixed at construction, and because shutdown is
     * not forwarded its lifecycle stays with whoever created it.
     */
    private final ScheduledExecutorService delegate;

    /**
     * Package-private, and the delegate is not null-checked, so a null one throws
     * NullPointerException only on the first call that reaches it.
     */
    DelegatingScheduledExecutor(ScheduledExecutorService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        // When PatchProxy reports the call as supported, the command counts as handled and the
        // delegate never sees it; otherwise it runs on the delegate's threads.
        if (PatchProxy.proxy(new Object[]{command}, this, changeQuickRedirect, false, 28353, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        delegate.execute(command);
    }

    /**
     * Not forwarded to the delegate, so the wrapped scheduler keeps accepting work after a caller
     * shuts this wrapper down.
     */
    @Override
    public void shutdown() {
        // no-op
    }

    @NonNull
    @Override
    public List<Runnable> shutdownNow() {
        // A patched result is returned as a raw List; without a patch the method returns a fresh
        // empty list, and no queued task is cancelled or drained.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28345, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // no-op return an empty list
        return new ArrayList<>();
    }

    @Override
    public boolean isTerminated() {
        // Constant false, because the delegate is never shut down through this wrapper; the
        // delegate's own state is not consulted.
        return false;
    }

    @Override
    public boolean isShutdown() {
        return false;
    }

    @NonNull
    @Override
    public <T> Future<T> submit(@NonNull Callable<T> task) {
        // Each submit variant passes its arguments and declared parameter types to PatchProxy,
        // then returns the delegate's Future, so get or cancel on it act on the task queued in the
        // delegate.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 28346, new Class[]{Callable.class}, Future.class);
        if (proxyResult.isSupported) {
            return (Future) proxyResult.result;
        }
        return delegate.submit(task);
    }

    @NonNull
    @Override
    public <T> Future<T> submit(@NonNull Runnable task, T result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 28347, new Class[]{Runnable.class, Object.class}, Future.class);
        if (proxyResult.isSupported) {
            return (Future) proxyResult.result;
        }
        return delegate.submit(task, result);
    }

    @NonNull
    @Override
    public Future<?> submit(@NonNull Runnable task) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 28348, new Class[]{Runnable.class}, Future.class);
        if (proxyResult.isSupported) {
            return (Future) proxyResult.result;
        }
        return delegate.submit(task);
    }

    @NonNull
    @Override
    public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks) throws InterruptedException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tasks}, this, changeQuickRedirect, false, 28349, new Class[]{Collection.class}, List.class);
        return proxyResult.isSupported ? (List) proxyResult.result : delegate.invokeAll(tasks);
    }

    @NonNull
    @Override
    public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks, long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        // The primitive timeout is boxed into a Long for the Object array, while Long.TYPE records
        // its primitive parameter type.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tasks, new Long(timeout), unit}, this, changeQuickRedirect, false, 28350, new Class[]{Collection.class, Long.TYPE, TimeUnit.class}, List.class);
        return proxyResult.isSupported ? (List) proxyResult.result : delegate.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tasks}, this, changeQuickRedirect, false, 28351, new Class[]{Collection.class}, Object.class);
        // Unchecked cast: a patched result of the wrong type surfaces as a ClassCastException
        // where the caller uses it, not here.
        return proxyResult.isSupported ? (T) proxyResult.result : delegate.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks, long timeout, @NonNull TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tasks, new Long(timeout), unit}, this, changeQuickRedirect, false, 28352, new Class[]{Collection.class, Long.TYPE, TimeUnit.class}, Object.class);
        return proxyResult.isSupported ? (T) proxyResult.result : delegate.invokeAny(tasks, timeout, unit);
    }

    @NonNull
    @Override
    public <V> ScheduledFuture<V> schedule(@NonNull Callable<V> callable, long delay, @NonNull TimeUnit unit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callable, new Long(delay), unit}, this, changeQuickRedirect, false, 28342, new Class[]{Callable.class, Long.TYPE, TimeUnit.class}, ScheduledFuture.class);
        return proxyResult.isSupported ? (ScheduledFuture) proxyResult.result : delegate.schedule(callable, delay, unit);
    }

    @NonNull
    @Override
    public ScheduledFuture<?> schedule(@NonNull Runnable command, long delay, @NonNull TimeUnit unit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{command, new Long(delay), unit}, this, changeQuickRedirect, false, 28341, new Class[]{Runnable.class, Long.TYPE, TimeUnit.class}, ScheduledFuture.class);
        return proxyResult.isSupported ? (ScheduledFuture) proxyResult.result : delegate.schedule(command, delay, unit);
    }

    @NonNull
    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(@NonNull Runnable command, long initialDelay, long period, @NonNull TimeUnit unit) {
        // The period is measured between start times, so a run longer than the period delays the
        // next start rather than overlapping it, per the ScheduledExecutorService contract.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{command, new Long(initialDelay), new Long(period), unit}, this, changeQuickRedirect, false, 28343, new Class[]{Runnable.class, Long.TYPE, Long.TYPE, TimeUnit.class}, ScheduledFuture.class);
        return proxyResult.isSupported ? (ScheduledFuture) proxyResult.result : delegate.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    @NonNull
    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(@NonNull Runnable command, long initialDelay, long delay, @NonNull TimeUnit unit) {
        // The delay counts from the end of one run to the next start; for example initialDelay 0,
        // delay 100 ms and a 30 ms task start at 0, 130 and 260 ms.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{command, new Long(initialDelay), new Long(delay), unit}, this, changeQuickRedirect, false, 28344, new Class[]{Runnable.class, Long.TYPE, Long.TYPE, TimeUnit.class}, ScheduledFuture.class);
        return proxyResult.isSupported ? (ScheduledFuture) proxyResult.result : delegate.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

    // Note, we should not call awaitTermination, because we do not shut down this scheduler.
    @Override
    public boolean awaitTermination(long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        // Returns at once without blocking for the given timeout, so a caller looping on it never
        // sees termination.
        return false;
    }
}
