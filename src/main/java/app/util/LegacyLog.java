package app.util;

import com.meituan.robust.ChangeQuickRedirect;

@Deprecated
public class LegacyLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * logFormatted has an empty body, so nothing is written.
     */
    public static void log(String s) {
        logFormatted(s);
    }

    public static void logFormatted(String s, Object... objects) {
    }
}
