package loggers;

import logging.Logger;

/** The app's shared loggers, one per screen area. */
public final class Loggers {
    public static final Logger homeMain = new Logger("HomeMain", true);

    private Loggers() {
    }
}
