package app.talmelia;

import logging.Logger2;

/**
 * The room-entry guard (DashVader) switch, set at launch from the remote config, and the log of
 * its native core.
 */
public final class DashVaderHelper {
    private static final Logger2 logger = new Logger2("DashVader", true);
    private static volatile boolean dashSwitch;

    private DashVaderHelper() {
    }

    public static void setDashSwitch(boolean on) {
        dashSwitch = on;
    }

    public static boolean isDashSwitchOn() {
        return dashSwitch;
    }

    public static void logMessage(String tag, String message) {
        logger.i(tag, message);
    }

    public static void logObject(String tag, String message, Object payload) {
        logger.i(tag, message, payload);
    }
}
