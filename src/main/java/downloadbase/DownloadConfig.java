package downloadbase;

/** Limits of one download task: how long it may wait and how often it may be retried. */
public class DownloadConfig {
    private static final DownloadConfig CONFIG = new DownloadConfig();

    /** A task older than this (7 days) has expired. */
    private final long timeoutMs = 7L * 24 * 60 * 60 * 1000;
    private final int maxDownErrorRetries = 3;
    private final int maxUnzipErrorRetries = 3;

    public static DownloadConfig getConfig() {
        return CONFIG;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public int getMaxDownErrorRetries() {
        return maxDownErrorRetries;
    }

    public int getMaxUnzipErrorRetries() {
        return maxUnzipErrorRetries;
    }
}
