package logreport;

import java.util.ArrayList;
import java.util.List;

import app.config2.LiveCommonHelper;

public class LogReporters {
    /**
     * The shared reporter; its log file lives in the app files directory.
     */
    public static LogReporter defaultReporter = new LogUploader(LogConfig.create(180000,
            LiveCommonHelper.getApplication().getFilesDir() + "/live_log_report.txt",
            "/course/api/addnotice"));

    /**
     * Static initializers run in textual order, so the block below sees both fields set.
     */
    private static List<LogReporter> reporters = new ArrayList<>(2);

    public static List<LogReporter> getReporters() {
        return reporters;
    }

    static {
        // The default reporter is registered first.
        reporters.add(defaultReporter);
    }
}
