package cookie;

import java.util.List;

import beltaria.BeltaRiaManager;

/** The cookie domains and url rewriting of the API client, both from the host rules. */
public final class CookieUrlHelper {
    private CookieUrlHelper() {
    }

    /** The root domains the session cookies are written for: the defaults plus the server's. */
    public static List<String> getCookieDomains() {
        return BeltaRiaManager.INSTANCE.getAllowedDomains();
    }

    /** The url with its host replaced as the host rules say. */
    public static String rewriteUrl(String url) {
        if (url == null) {
            return null;
        }
        return BeltaRiaManager.INSTANCE.resolveUrl(url);
    }
}
