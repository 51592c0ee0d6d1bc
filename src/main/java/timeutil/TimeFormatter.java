package timeutil;

import java.util.Locale;

/** Durations in seconds as clock text: mm:ss, or h:mm:ss from an hour on. */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    private static String clock(long seconds) {
        long s = Math.max(0, seconds);
        long h = s / 3600;
        long m = s % 3600 / 60;
        long sec = s % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, sec) : String.format(Locale.US, "%02d:%02d", m, sec);
    }

    /** The time left of a countdown. */
    public static String formatCountdown(long seconds) {
        return clock(seconds);
    }

    /** The total length that an elapsed time is shown against. */
    public static String formatTotal(int seconds) {
        return clock(seconds);
    }
}
