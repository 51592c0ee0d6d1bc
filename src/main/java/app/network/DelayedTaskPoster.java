package app.network;

/** Runs a callback after a delay in milliseconds. */
public interface DelayedTaskPoster {
    void postDelayed2(Runnable callback, long delayMs);
}
