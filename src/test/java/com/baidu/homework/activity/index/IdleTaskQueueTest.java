package com.baidu.homework.activity.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.common.work.Worker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home's idle-time queue: nothing runs at once, then the workers run by priority, ties in order. */
@RunWith(RobolectricTestRunner.class)
public class IdleTaskQueueTest {
    private final List<String> ran = new ArrayList<>();

    private Worker worker(String name) {
        return new Worker() {
            @Override
            public void work() {
                ran.add(name);
            }
        };
    }

    @Test
    public void workersRunByPriorityOnceTheMainThreadIdles() {
        IdleTaskQueue queue = new IdleTaskQueue();
        queue.enqueue(3, worker("stats"));
        queue.enqueue(1, worker("unread"), worker("config"));
        queue.enqueue(2, worker("pay"));
        queue.scheduleDrain();

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ran.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(List.of("unread", "config", "pay", "stats"), ran);
    }
}
