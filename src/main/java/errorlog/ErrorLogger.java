package errorlog;

/** Writes a failed request's description to the error log. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(String message) {
        app.util.ErrorLogger.logError(message);
    }
}
