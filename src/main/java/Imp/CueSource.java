package Imp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * The network monitor: listeners register the url patterns they watch (and may exclude some), and
 * the net layer reports each finished request through {@link #report}.
 */
public class CueSource {
    private static final CueSource INSTANCE = new CueSource();

    private final List<Watch> watches = new CopyOnWriteArrayList<>();

    public static CueSource getInstance() {
        return INSTANCE;
    }

    /**
     * Watches the urls that match one of includes (regular expressions) and none of excludes.
     * A null excludes array excludes nothing.
     */
    public void register(String[] includes, String[] excludes, Lock2 listener) {
        if (includes == null || listener == null) {
            return;
        }
        watches.add(new Watch(compile(includes), compile(excludes), listener));
    }

    /** Hands a finished request to every listener whose patterns take its url. */
    public void report(boolean success, NetMonitorResult result) {
        String url = result.getUrl() == null ? "" : result.getUrl();
        for (Watch watch : watches) {
            if (matches(watch.includes, url) && !matches(watch.excludes, url)) {
                watch.listener.onResult(success, result);
            }
        }
    }

    private static Pattern[] compile(String[] regexes) {
        if (regexes == null) {
            return new Pattern[0];
        }
        Pattern[] patterns = new Pattern[regexes.length];
        for (int i = 0; i < regexes.length; i++) {
            patterns[i] = Pattern.compile(regexes[i]);
        }
        return patterns;
    }

    private static boolean matches(Pattern[] patterns, String url) {
        for (Pattern pattern : patterns) {
            if (pattern.matcher(url).matches()) {
                return true;
            }
        }
        return false;
    }

    private static final class Watch {
        final Pattern[] includes;
        final Pattern[] excludes;
        final Lock2 listener;

        Watch(Pattern[] includes, Pattern[] excludes, Lock2 listener) {
            this.includes = includes;
            this.excludes = excludes;
            this.listener = listener;
        }
    }
}
