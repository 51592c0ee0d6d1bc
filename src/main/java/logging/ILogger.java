package logging;

/**
 * A tagged log sink: each call names its tag, and the messages are joined with spaces. A
 * Throwable among them is written as its stack trace.
 */
public interface ILogger {
    void d(String tag, Object... messages);

    void i(String tag, Object... messages);

    void w(String tag, Object... messages);

    void e(String tag, Object... messages);
}
