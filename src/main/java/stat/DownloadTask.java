package stat;

import app.stat.StatEvent;
import app.stat.StatReporter;

/** Sends a stat event through the app's reporter, {@link StatReporter}. */
public final class DownloadTask {
    private DownloadTask() {
    }

    public static void track(StatEvent event, String... params) {
        StatReporter.track(event, params);
    }
}
