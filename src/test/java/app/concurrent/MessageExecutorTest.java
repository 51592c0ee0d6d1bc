package app.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageExecutorTest {

    @Test
    public void messagesRunOneAtATimeInOrderOnTheTopPriorityMessageThread() throws Exception {
        MessageExecutor executor = MessageExecutor.MessageExecutorHolder.instance;
        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        final List<String> threads = Collections.synchronizedList(new ArrayList<String>());
        final int[] priority = new int[1];
        final CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            final int n = i;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    order.add(n);
                    threads.add(Thread.currentThread().getName());
                    priority[0] = Thread.currentThread().getPriority();
                    done.countDown();
                }
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 20; i++) {
            assertEquals(Integer.valueOf(i), order.get(i));
        }
        assertEquals(1, new java.util.HashSet<>(threads).size());
        assertTrue(threads.get(0).startsWith("message-pool-"));
        assertEquals(Thread.MAX_PRIORITY, priority[0]);
    }
}
