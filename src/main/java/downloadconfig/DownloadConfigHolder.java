package downloadconfig;

/** The download thread pool's size. */
public final class DownloadConfigHolder {
    private static final ThreadPoolConfig THREAD_POOL_CONFIG = new ThreadPoolConfig(2, 3);

    private DownloadConfigHolder() {
    }

    public static ThreadPoolConfig getThreadPoolConfig() {
        return THREAD_POOL_CONFIG;
    }

    public static final class ThreadPoolConfig {
        private final int coreThreadCount;
        private final int maxThreadCount;

        ThreadPoolConfig(int coreThreadCount, int maxThreadCount) {
            this.coreThreadCount = coreThreadCount;
            this.maxThreadCount = maxThreadCount;
        }

        public int getCoreThreadCount() {
            return coreThreadCount;
        }

        public int getMaxThreadCount() {
            return maxThreadCount;
        }
    }
}
