package livelog;

import logging.Logger;

/** The shared logger of the mute conditions. */
public final class LogHelper {
    public static final Logger LOGGER = new Logger("LiveMute", true);

    private LogHelper() {
    }
}
