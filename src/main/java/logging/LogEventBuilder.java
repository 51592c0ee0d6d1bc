package logging;

/**
 * Builds one log line: an optional title, then key=value pairs in the order they are put.
 */
public class LogEventBuilder {
    private final StringBuilder sb = new StringBuilder();
    private int count;

    public LogEventBuilder() {
    }

    public LogEventBuilder(String title) {
        if (title != null) {
            sb.append(title);
        }
    }

    public LogEventBuilder put(String key, Object value) {
        if (sb.length() > 0) {
            sb.append(count == 0 ? " " : ", ");
        }
        sb.append(key).append('=').append(value);
        count++;
        return this;
    }

    public LogEventBuilder append(String key, Object value) {
        return put(key, value);
    }

    public String build() {
        return sb.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
