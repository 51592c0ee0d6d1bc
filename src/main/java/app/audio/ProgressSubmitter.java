package app.audio;

/**
 * Sends a lesson's watch progress to the server in batches.
 */
public interface ProgressSubmitter {
    /** Plans the next batch submit. */
    void scheduleNextSubmit();

    /** Submits what is pending now. */
    void flush();
}
