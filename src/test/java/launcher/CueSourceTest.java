package launcher;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.homework.launchmanager.task.LaunchTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CueSourceTest {
    private final List<String> ran = new ArrayList<>();

    private LaunchTask task(final String name, int priority, final int processMode, final boolean enabled) {
        return new LaunchTask(priority, name) {
            @Override
            public boolean isAsync() {
                return false;
            }

            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public int getProcessMode() {
                return processMode;
            }

            @Override
            public void run() {
                ran.add(name);
            }
        };
    }

    @Test
    public void mainProcessRunsItsEnabledTasksByPriority() {
        CueSource.Builder builder = CueSource.INSTANCE.setContext(RuntimeEnvironment.getApplication()).setDebug(true);
        assertEquals(true, builder.isMainProcess());
        CueSource dispatcher = builder.build();
        dispatcher.addTask(task("late", 200, LaunchTask.PROCESS_MAIN, true));
        dispatcher.addTask(task("live-only", 1, LaunchTask.PROCESS_LIVE, true));
        dispatcher.addTask(task("everywhere", 50, LaunchTask.PROCESS_ALL, true));
        dispatcher.addTask(task("off", 10, LaunchTask.PROCESS_MAIN, false));
        dispatcher.start();
        assertEquals(Arrays.asList("everywhere", "late"), ran);
    }

    @Test
    public void collectorStartsWhatItGatheredOnCommit() {
        TaskCollector collector = new TaskCollector(RuntimeEnvironment.getApplication());
        collector.add(task("b", 2, LaunchTask.PROCESS_MAIN, true)).add(task("a", 1, LaunchTask.PROCESS_ALL, true));
        assertEquals(0, ran.size());
        collector.commit();
        assertEquals(Arrays.asList("a", "b"), ran);
    }
}
