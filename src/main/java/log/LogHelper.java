package log;

import logging.Logger;

/** The shared logger of the user status. */
public final class LogHelper {
    public static final Logger logger = new Logger("UserStatus", true);

    private LogHelper() {
    }
}
