/*
 * Minimal logger with error and warning levels, each taking one message.
 */
package app.hybrid;

public interface WebLogger {

    public void e(String message);

    public void w(String message);
}
