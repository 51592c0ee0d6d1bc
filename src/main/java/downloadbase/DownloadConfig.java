package downloadbase;

/** Limits of one download task: how long it may wait and how often it may be retried. */
public class DownloadConfig {
    private static final DownloadConfig CONFIG = new DownloadConfig();

    /** A task older than this (7 days unless the download service is set otherwise) has expired. */
    private volatile long timeoutMs = 7L * 24 * 60 * 60 * 1000;
    private final int maxDownErrorRetries = 3;
    private volatile int maxUnzipErrorRetries = 3;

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

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setMaxUnzipErrorRetries(int maxUnzipErrorRetries) {
        this.maxUnzipErrorRetries = maxUnzipErrorRetries;
    }
}
