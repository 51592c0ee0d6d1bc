package PreferenceKeys;

/** The app's general logger ({@link logging.Logger2}) under the name that its callers spell out. */
public class Logger2 extends logging.Logger2 {
    public Logger2(String tag, boolean enabled) {
        super(tag, enabled);
    }
}
