package appholder;

import logging.Logger;

/** The player's and the classroom video's loggers. */
public final class LogHelper {
    public static final Logger Logger2 = new Logger("ZybPlayer", true);
    public static final Logger logger = new Logger("LiveVideo", true);

    private LogHelper() {
    }
}
