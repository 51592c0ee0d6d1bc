package boot;

/** Marks when the application has finished starting. */
public final class Tracker {
    private static volatile boolean ready;

    private Tracker() {
    }

    public static void markReady(boolean isReady) {
        ready = isReady;
    }
}
