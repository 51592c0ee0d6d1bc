package com.baidu.homework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The crash guard as the launch installs it: a crash on a worker thread is only logged, one on the
 * main thread goes on to the handler that was the default before the guard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashGuardTest {
    private Thread.UncaughtExceptionHandler saved;
    private final List<Thread> handedOnThreads = new ArrayList<>();
    private final List<Throwable> handedOn = new ArrayList<>();

    @Before
    public void setUp() {
        saved = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            handedOnThreads.add(thread);
            handedOn.add(e);
        });
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void workerCrashIsLoggedAndMainCrashIsHandedOn() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        CrashGuard.install(RuntimeEnvironment.getApplication());
        Thread.UncaughtExceptionHandler guard = Thread.getDefaultUncaughtExceptionHandler();
        assertNotSame(previous, guard);

        guard.uncaughtException(new Thread("worker"), new IllegalStateException("worker"));
        assertTrue("a worker thread's crash stays with the guard", handedOn.isEmpty());

        RuntimeException mainCrash = new RuntimeException("main");
        guard.uncaughtException(Looper.getMainLooper().getThread(), mainCrash);
        assertEquals(1, handedOn.size());
        assertSame(mainCrash, handedOn.get(0));
        assertSame(Looper.getMainLooper().getThread(), handedOnThreads.get(0));
    }
}
