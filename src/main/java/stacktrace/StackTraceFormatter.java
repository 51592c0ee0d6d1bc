package stacktrace;

/** A stack trace as text, one frame a line. */
public final class StackTraceFormatter {
    private StackTraceFormatter() {
    }

    public static String format(StackTraceElement[] trace) {
        if (trace == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement e : trace) {
            sb.append("\n\tat ").append(e);
        }
        return sb.toString();
    }
}
