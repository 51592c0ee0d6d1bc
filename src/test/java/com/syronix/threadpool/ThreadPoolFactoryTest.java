package com.syronix.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadPoolFactoryTest {

    @Test
    public void sharedPoolRunsTasksOnNamedThreadsAndIgnoresShutdown() throws Exception {
        ScheduledTaskExecutor executor = ThreadPoolFactory.getExecutor();
        String name = executor.submit(new Callable<String>() {
            @Override
            public String call() {
                return Thread.currentThread().getName();
            }
        }).get(5, TimeUnit.SECONDS);
        assertTrue(name, name.startsWith("syronix-pool-"));
        executor.shutdown();
        assertFalse(executor.isShutdown());
    }

    @Test
    public void timedTaskCanBeTakenBackBeforeItRuns() throws Exception {
        TimedExecutor timed = ThreadPoolFactory.getProvider().createTimedExecutor("timed", 1);
        final AtomicBoolean ran = new AtomicBoolean();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ran.set(true);
            }
        };
        timed.postDelayed(task, 10_000);
        assertTrue(timed.removeCallbacks(task));

        final CountDownLatch done = new CountDownLatch(1);
        timed.postDelayed(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        }, 10);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(ran.get());
        assertEquals(0, done.getCount());
    }
}
