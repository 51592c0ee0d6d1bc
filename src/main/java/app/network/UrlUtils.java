package app.network;

import android.util.Pair;

import java.net.URI;

/** URL pieces for the network statistics. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The host and port of url; ("", -1) when it has none or does not parse. */
    public static Pair<String, Integer> parseHost(String url) {
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            return new Pair<>(host == null ? "" : host, uri.getPort());
        } catch (Exception e) {
            return new Pair<>("", -1);
        }
    }
}
