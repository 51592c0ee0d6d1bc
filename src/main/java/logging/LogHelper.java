package logging;

/** The player's shared logger; callers give each line its own tag. */
public final class LogHelper {
    public static final Logger Logger2 = new Logger("ZybPlayer", true);

    private LogHelper() {
    }
}
