package netlog;

/**
 * Logging switches of the network and stream libraries. The app turns aiPreviewEnabled on when it
 * starts in AI-preview mode; nothing turns it off.
 */
public final class LogHelper {
    public static volatile boolean aiPreviewEnabled;

    private LogHelper() {
    }
}
