package formatting;

import java.util.Locale;

/** Sizes and speeds as short text: "512B", "1.5KB", "2.0MB", "1.1GB". */
public final class SizeFormatter {
    private SizeFormatter() {
    }

    public static String format(long bytes) {
        if (bytes < 1024) {
            return Math.max(bytes, 0) + "B";
        }
        if (bytes < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.1fGB", bytes / (1024f * 1024f * 1024f));
    }

    /** The same text as {@link #format}, under the name the offline pages use. */
    public static String formatSize(long bytes) {
        return format(bytes);
    }
}
