package live.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimationSchedulerTest {
    private final StringBuilder started = new StringBuilder();

    private AnimationScheduler.Task at(final String name, int offsetMs) {
        return new AnimationScheduler.RunnableTask(() -> started.append(name), offsetMs);
    }

    @Test
    public void tasksStartAtTheirOffsetsInOrder() throws InterruptedException {
        AnimationScheduler scheduler = new AnimationScheduler();
        ArrayList<AnimationScheduler.Task> tasks = new ArrayList<>();
        tasks.add(at("b", 60));
        tasks.add(at("a", 0));
        scheduler.scheduleAll(tasks);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", started.toString());

        Thread.sleep(90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("ab", started.toString());
    }

    @Test
    public void cancelAllDropsTheTasksNotStartedYet() throws InterruptedException {
        AnimationScheduler scheduler = new AnimationScheduler();
        ArrayList<AnimationScheduler.Task> tasks = new ArrayList<>();
        tasks.add(at("late", 40));
        scheduler.scheduleAll(tasks);
        shadowOf(Looper.getMainLooper()).idle();
        scheduler.cancelAll();

        Thread.sleep(60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("", started.toString());
    }
}
