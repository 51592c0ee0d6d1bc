package com.baidu.homework.livecommon.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.baidu.homework.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskRunnerTest {

    @Test
    public void backgroundWorkThenMainThreadPost() throws Exception {
        final AtomicReference<Thread> workThread = new AtomicReference<>();
        final AtomicReference<Thread> postThread = new AtomicReference<>();
        final CountDownLatch worked = new CountDownLatch(1);
        TaskRunner.executeThenPost(new PriorityTask() {
            @Override
            public void work() {
                workThread.set(Thread.currentThread());
                worked.countDown();
            }
        }, new PriorityTask() {
            @Override
            public void work() {
                postThread.set(Thread.currentThread());
            }
        });
        assertTrue(worked.await(5, TimeUnit.SECONDS));
        SignIn.waitFor(() -> postThread.get() != null);
        assertNotSame(Looper.getMainLooper().getThread(), workThread.get());
        assertEquals(Looper.getMainLooper().getThread(), postThread.get());
    }

    @Test
    public void cancelledPostDoesNotRun() {
        final int[] runs = {0};
        PriorityTask task = new PriorityTask() {
            @Override
            public void work() {
                runs[0]++;
            }
        };
        TaskRunner.postDelayed(task, 1000);
        TaskRunner.cancelPosted(task);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, runs[0]);
        TaskRunner.postToMain(task);
        ShadowLooper.idleMainLooper();
        assertEquals(1, runs[0]);
    }
}
