package stat;

import app.stats.CourseEvents;

/** Statistics constants of the lesson downloads. */
public final class StatConstants {
    private StatConstants() {
    }

    /** The download events (start, cancel, pause, done, failed): CourseEvents.DownloadEvents. */
    public interface StatEvent extends CourseEvents.DownloadEvents {
    }
}
