package timing;

import steplog.LiveLog;

/** Times the steps of unpacking a class's resources, as {@link LiveLog} times entry steps. */
public final class StepTimer {
    private StepTimer() {
    }

    public static void begin(String step) {
        LiveLog.begin(step);
    }

    public static void finish(String step) {
        LiveLog.finish(step);
    }
}
