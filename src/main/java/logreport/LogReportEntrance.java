package logreport;

/** 日志上报入口，不处理具体逻辑。 */
public class LogReportEntrance {
    public static void init() {
    }

    public static void setDebug(boolean debug) {
    }

    /**
     * Pauses each reporter's cache and queues one upload between release and restart of
     * LogReportEntrance2.
     */
    public static void onStop(boolean isAppInForground) {
        applog.Logger2.log("logreport LogReportEntrance onStop isAppInForground " + isAppInForground);

        LogReportEntrance2.getInstance().release();

        for (LogReporter reporter : LogReporters.getReporters()) {
            reporter.clearLogs();
            reporter.upload("log_exception_stop");
        }

        // Restarts after the uploads are queued.
        LogReportEntrance2.getInstance().restart();
    }

    /**
     * 处理catch异常
     */
    public static void onUncaughtException(Thread t, Throwable throwable) {
        // Same flush as onStop, but nothing is restarted after release.
        for (LogReporter reporter : LogReporters.getReporters()) {
            reporter.clearLogs();
            reporter.upload("log_exception_caught");
        }

        LogReportEntrance2.getInstance().release();
    }
}
