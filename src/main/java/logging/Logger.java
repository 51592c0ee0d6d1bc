package logging;

import android.util.Log;

/**
 * Logger with a tag of its own, writing to android.util.Log while it is enabled. Each call names a
 * sub-tag, and its messages are joined with spaces; a Throwable is written as its stack trace.
 */
public class Logger implements ILogger {
    protected final String tag;
    protected final boolean enabled;

    public Logger(String tag, boolean enabled) {
        this.tag = tag == null ? "" : tag;
        this.enabled = enabled;
    }

    public String getmTag() {
        return tag;
    }

    /** Joins the parts with spaces; a Throwable becomes its stack trace. */
    public static String join(Object... messages) {
        if (messages == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object m : messages) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(m instanceof Throwable ? Log.getStackTraceString((Throwable) m) : String.valueOf(m));
        }
        return sb.toString();
    }

    protected void write(int priority, String subTag, Object... messages) {
        if (!enabled) {
            return;
        }
        String text = subTag == null || subTag.isEmpty() ? join(messages) : subTag + " " + join(messages);
        Log.println(priority, tag.isEmpty() ? "Logger" : tag, text);
    }

    public void d(String subTag, String message) {
        write(Log.DEBUG, subTag, message);
    }

    public void i(String subTag, String message) {
        write(Log.INFO, subTag, message);
    }

    public void w(String subTag, String message) {
        write(Log.WARN, subTag, message);
    }

    public void e(String subTag, String message) {
        write(Log.ERROR, subTag, message);
    }

    public void e(String subTag, Throwable cause) {
        write(Log.ERROR, subTag, cause);
    }

    @Override
    public void d(String subTag, Object... messages) {
        write(Log.DEBUG, subTag, messages);
    }

    @Override
    public void i(String subTag, Object... messages) {
        write(Log.INFO, subTag, messages);
    }

    @Override
    public void w(String subTag, Object... messages) {
        write(Log.WARN, subTag, messages);
    }

    @Override
    public void e(String subTag, Object... messages) {
        write(Log.ERROR, subTag, messages);
    }

    public static void debug(String message) {
        Log.d("Logger", String.valueOf(message));
    }

    public static void info(String message) {
        Log.i("Logger", String.valueOf(message));
    }

    public static void error(String message, Throwable cause) {
        Log.e("Logger", message + "\n" + Log.getStackTraceString(cause));
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /** Logs the message and the payload's text under tag at debug level. */
    public static void debug(String tag, String message, Object payload) {
        Log.d(tag, message + " " + payload);
    }
}
