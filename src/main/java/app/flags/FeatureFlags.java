package app.flags;

/**
 * Static, non-final switches shared by the whole process; both start off.
 */
public class FeatureFlags {
    public static boolean traceEnabled = false;

    public static boolean verboseEnabled = false;
}
