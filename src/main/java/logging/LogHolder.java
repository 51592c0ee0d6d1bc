package logging;

/** The shared logger of the group-video components. */
public final class LogHolder {
    public static final Logger logger = new Logger("MixGroup", true);

    private LogHolder() {
    }
}
