package logging;

/** The player's shared loggers; callers give each line its own tag. */
public final class LogHelper {
    public static final Logger Logger2 = new Logger("ZybPlayer", true);
    /** The stream test page. */
    public static final Logger log = new Logger("StreamTest", true);
    /** Lines that the video controller keeps with the engine's log files. */
    public static final Logger fileLogger = new Logger("VideoFile", true);
    /** Whether the stream engines run in inspection mode; off unless set. */
    public static boolean xunjianFlag = false;

    private LogHelper() {
    }

    /** The folder that the engine named name writes its logs into. */
    public static String getLogPath(String name) {
        return app.player2.AppHolder.LogHelper.getLogPath(name);
    }

    /** An app-level error of the player. */
    public static void AppLogger(String message) {
        Logger2.e("app", message);
    }
}
