package stats;

/**
 * Progress of a group of lesson downloads: each report names the task (its url), the group's task
 * count and how many are done; a progress report adds the current task's percent. The ratio is
 * the group's share done, e.g. 3 of 7 done with the fourth at 50% gives (3 + 0.5) / 7 = 0.5.
 */
public final class Reporter {
    private static int totalCount;
    private static int doneCount;
    private static int currentPercent;
    private static String currentUrl;

    private Reporter() {
    }

    /** A task changed state (done, failed, cancelled): its partial progress no longer counts. */
    public static synchronized void reportState(String url, int total, int done) {
        totalCount = total;
        doneCount = done;
        if (url != null && url.equals(currentUrl)) {
            currentPercent = 0;
        }
    }

    public static synchronized void reportProgress(String url, int percent, int total, int done) {
        currentUrl = url;
        currentPercent = Math.max(0, Math.min(100, percent));
        totalCount = total;
        doneCount = done;
    }

    /** From 0 to 1; 0 while no task is known. */
    public static synchronized float getProgressRatio() {
        if (totalCount <= 0) {
            return 0f;
        }
        float ratio = (doneCount + currentPercent / 100f) / totalCount;
        return Math.max(0f, Math.min(1f, ratio));
    }
}
