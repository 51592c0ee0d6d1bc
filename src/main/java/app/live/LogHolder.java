package app.live;

import logging.Logger;

/**
 * The logger of the live-lesson helpers (downloads, split-screen layout).
 */
public final class LogHolder {
    public static final Logger Logger2 = new Logger("LiveHelper", true);

    private LogHolder() {
    }
}
