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
}
