package app.thread2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.thread.MainThreadPoster;

/** The shared worker pool and posting back to the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExecutorHubTest {
    @Test
    public void theSharedPoolRunsWorkOnItsOwnNamedThreadsWithTwoToFiveOfThem() throws Exception {
        ExecutorService executor = ExecutorHub.INSTANCE.getExecutor();
        assertSame(executor, ExecutorHub.INSTANCE.getExecutor());
        int size = ((ThreadPoolExecutor) executor).getCorePoolSize();
        assertTrue(size >= 2 && size <= 5);
        Future<String> name = executor.submit(() -> Thread.currentThread().getName());
        assertTrue(name.get().startsWith("ExecutorHub-"));
        assertNotEquals(Thread.currentThread().getName(), name.get());
    }

    @Test
    public void aPostedRunnableRunsOnTheMainLooperAfterItsDelay() {
        AtomicBoolean ran = new AtomicBoolean();
        new MainThreadPoster().post(() -> ran.set(Looper.myLooper() == Looper.getMainLooper()), 500);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(499));
        assertEquals(false, ran.get());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1));
        assertTrue(ran.get());
    }
}
