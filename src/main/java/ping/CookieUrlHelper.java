package ping;

import java.util.List;

/** The domains whose pages and cookies belong to the app: those that the host rules allow. */
public final class CookieUrlHelper {
    private CookieUrlHelper() {
    }

    public static List<String> getDomains() {
        return ConfigHelper.getHosts();
    }
}
