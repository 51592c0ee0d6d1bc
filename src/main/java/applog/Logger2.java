package applog;

/** The app's general logger (logging.Logger2) under the name some callers spell out in full. */
public class Logger2 extends logging.Logger2 {
    public Logger2(String tag, boolean enabled) {
        super(tag, enabled);
    }
}
