package logging;

/** A {@link Logger} named for its tag, as the screens that log under one tag create it. */
public class TagLogger extends Logger {
    public TagLogger(String tag, boolean enabled) {
        super(tag, enabled);
    }

    public void logInfo(String subTag, String message) {
        i(subTag, message);
    }

    public void logWarn(String subTag, String message) {
        w(subTag, message);
    }
}
