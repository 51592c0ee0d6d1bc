package config;

/** How the package download service behaves: threads, retries, CDN fallback and stopping. */
public class DownloadConfig {
    private static final DownloadConfig INSTANCE = new DownloadConfig();

    private int threadCount;
    private boolean multiPathEnabled;
    private boolean retryAllowed;
    private boolean stopAllOnDownloadError;
    private boolean stopAllOnUnzipError;
    private boolean autoRelease;

    private DownloadConfig() {
        reset();
    }

    public static DownloadConfig getInstance() {
        return INSTANCE;
    }

    /** Back to the defaults: 3 threads, CDN fallback and retries on, no stop-all, auto release. */
    public void reset() {
        threadCount = 3;
        multiPathEnabled = true;
        retryAllowed = true;
        stopAllOnDownloadError = false;
        stopAllOnUnzipError = false;
        autoRelease = true;
    }

    public int getThreadCount() {
        return threadCount;
    }

    /** Whether a failed download moves on to the task's next CDN url first. */
    public boolean isMultiPathEnabled() {
        return multiPathEnabled;
    }

    public boolean isRetryAllowed() {
        return retryAllowed;
    }

    /** Whether one failed download stops every task. */
    public boolean getMd5() {
        return stopAllOnDownloadError;
    }

    public boolean isStopAllOnUnzipError() {
        return stopAllOnUnzipError;
    }

    /** Whether the service releases itself once everything is downloaded. */
    public boolean isAutoRelease() {
        return autoRelease;
    }
}
