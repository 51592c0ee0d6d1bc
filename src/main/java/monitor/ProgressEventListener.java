package monitor;

/** A progress tracker's reaction to its screen leaving and coming back. */
public interface ProgressEventListener {
    /** Closes the watched range at the current position. */
    void recordCurrent();

    /** Opens a new watched range at the current position. */
    void restartAtCurrent();
}
