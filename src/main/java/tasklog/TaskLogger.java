package tasklog;

import android.util.Log;

/** The logger of the class-entry tasks. */
public final class TaskLogger {
    public static final TaskLogger instance = new TaskLogger();

    private TaskLogger() {
    }

    public void debug(String message) {
        Log.d("EntryTask", String.valueOf(message));
    }
}
