package launcher;

import android.content.Context;

import com.homework.launchmanager.task.LaunchTask;

/** Gathers a group of start tasks and hands them to a dispatcher ({@link CueSource}) at once. */
public class TaskCollector {
    private final CueSource dispatcher;

    public TaskCollector(Context context) {
        dispatcher = new CueSource.Builder().setContext(context).build();
    }

    public TaskCollector add(LaunchTask task) {
        dispatcher.addTask(task);
        return this;
    }

    /** Starts the gathered tasks. */
    public void commit() {
        dispatcher.start();
    }
}
