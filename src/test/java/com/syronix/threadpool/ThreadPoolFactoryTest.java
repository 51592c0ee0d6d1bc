package com.syronix.threadpool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicBoolean;

/** The app's shared pool runs work on its named threads; a timed executor runs late work unless it is taken back. */
public class ThreadPoolFactoryTest {

    @Test
    public void theSharedPoolRunsOnItsNamedThreadsAndATimedTaskCanBeTakenBack() throws Exception {
        ScheduledTaskExecutor pool = ThreadPoolFactory.getExecutor();
        assertSame(pool, ThreadPoolFactory.getExecutor());
        AtomicReference<String> thread = new AtomicReference<>();
        CountDownLatch ran = new CountDownLatch(1);
        pool.execute(() -> {
            thread.set(Thread.currentThread().getName());
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(thread.get(), thread.get().matches("syronix-pool-\\d+"));

        TimedExecutor timed = ThreadPoolFactory.getProvider().createTimedExecutor("timed", 1);
        AtomicBoolean takenBackRan = new AtomicBoolean();
        Runnable takenBack = () -> takenBackRan.set(true);
        CountDownLatch late = new CountDownLatch(1);
        timed.postDelayed(takenBack, 300);
        timed.postDelayed(late::countDown, 400);
        assertTrue(timed.removeCallbacks(takenBack));
        assertTrue(late.await(5, TimeUnit.SECONDS));
        assertFalse(takenBackRan.get());
        assertFalse(timed.removeCallbacks(takenBack));
    }
}
