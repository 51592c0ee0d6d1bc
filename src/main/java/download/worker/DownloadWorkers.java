package download.worker;

/** Interrupts the download worker threads (those the download thread factory names "downService # n"). */
public final class DownloadWorkers {
    static final String THREAD_PREFIX = "downService # ";

    private DownloadWorkers() {
    }

    /** The number of worker threads interrupted. */
    public static int stopAll() {
        int stopped = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith(THREAD_PREFIX) && t != Thread.currentThread()) {
                t.interrupt();
                stopped++;
            }
        }
        return stopped;
    }
}
