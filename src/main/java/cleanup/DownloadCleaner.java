package cleanup;

import dispatch.TaskRegistry;

/**
 * Clears what the download service counted for the tasks that were running when it stops, so that
 * tasks resumed later are counted from their resumed size.
 */
public final class DownloadCleaner {
    private DownloadCleaner() {
    }

    public static void clean() {
        TaskRegistry.getInstance().resetProgress();
    }

    /** The running tasks' mean progress, from 0 to 1. */
    public static float getProgress() {
        return TaskRegistry.getInstance().getProgress();
    }
}
