package app.flags;

/**
 * Static, non-final switches shared by the whole process; all start off.
 */
public class FeatureFlags {
    public static boolean traceEnabled = false;

    public static boolean verboseEnabled = false;

    /** Set by OuidManager.init; whether the device serves an OUID. */
    public static boolean initialized = false;

    public static boolean supported = false;
}
