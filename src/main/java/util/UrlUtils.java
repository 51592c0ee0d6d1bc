package util;

import android.net.Uri;

/** The path of a URL, without its query or fragment; the text itself when it is no URL. */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static String parseUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        return path == null ? url : path;
    }
}
