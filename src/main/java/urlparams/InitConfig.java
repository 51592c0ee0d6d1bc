package urlparams;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads the query parameters and the host of a URL. A URL that can't be parsed, or lacks the
 * parameter, gives the default.
 */
public final class InitConfig {
    private InitConfig() {
    }

    private static String query(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean hasQuery(String url, String name) {
        return query(url, name) != null;
    }

    public static String getStringQuery(String url, String name, String defaultValue) {
        String value = query(url, name);
        return value == null ? defaultValue : value;
    }

    public static int getIntQuery(String url, String name, int defaultValue) {
        String value = query(url, name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getQueryInt(String url, String name, int defaultValue) {
        return getIntQuery(url, name, defaultValue);
    }

    /** The parameter as a number, 0 when missing or not a number. */
    public static int parseIntQuery(String url, String name) {
        return getIntQuery(url, name, 0);
    }

    /** "1" and "true" (any case) are true. */
    public static boolean getBoolQuery(String url, String name, boolean defaultValue) {
        String value = query(url, name);
        if (value == null) {
            return defaultValue;
        }
        return "1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim());
    }

    public static boolean parseBoolQuery(String url, String name) {
        return getBoolQuery(url, name, false);
    }

    /** The URL's host, or "" when it has none. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String host = Uri.parse(url).getHost();
            return host == null ? "" : host;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
