package websocket;

import java.net.URI;

/** URL helpers of the socket link. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The host of the URI, or "" when it has none. */
    public static String getHost(URI uri) {
        String host = uri == null ? null : uri.getHost();
        return host == null ? "" : host;
    }
}
