package app.context2;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks on page URLs: which may get device parameters and a sign, and which open in the hybrid
 * (web) container.
 */
public class SchemeChecker {

    /** http and https URLs only. */
    public static boolean isSchemeValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** A web page, which the hybrid container opens, rather than an app:// or router URL. */
    public static boolean isHybridUrl(String url) {
        return isSchemeValid(url);
    }

    /** The host of url, or "" when it has none. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url.trim()).getHost();
        return host == null ? "" : host;
    }
}
