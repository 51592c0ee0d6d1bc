package logutil;

import logging.Logger;

/** The shared logger of the stream player. */
public final class LogHelper {
    public static final Logger logger = new Logger("StreamPlayer", true);

    private LogHelper() {
    }

    /** Logs how the current thread got here. */
    public static void dumpStack() {
        logger.d("dumpStack", android.util.Log.getStackTraceString(new Throwable("stack")));
    }
}
