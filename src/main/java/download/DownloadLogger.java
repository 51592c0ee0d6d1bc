package download;

import logging.Logger;

/** The pre-cache download service's log. */
public final class DownloadLogger {
    public static final Logger LOG = new Logger("ERLog_down_log", true);

    private DownloadLogger() {
    }
}
