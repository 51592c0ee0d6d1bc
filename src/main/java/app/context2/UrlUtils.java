/*
 * Builds and takes apart query strings by joining text with "?" or "&" directly.
 * appendDeviceParams adds screen size, a page version and an optional tips flag, signs the URL
 * without its fragment, then puts the fragment back. appendQueryParam appends a single pair.
 * extractQueryParams moves the query into a map and returns what comes before "?".
 */
package app.context2;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.core.HWNetwork;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

import app.hybrid.UrlSigner;

public class UrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String appendDeviceParams(String targetUrl) {
        String url;
        if (!TextUtils.isEmpty(targetUrl) && SchemeChecker.isSchemeValid(targetUrl)) {
            Uri uri = Uri.parse(targetUrl);
            String fragment = uri.getFragment();
            StringBuilder urlWithoutFragment = new StringBuilder().append(uri.getScheme()).append(":").append(uri.getEncodedSchemeSpecificPart());
            String linkJoin = urlWithoutFragment.toString().contains("?") ? "&" : "?";
            urlWithoutFragment.append(linkJoin).append("deviceW=").append(ScreenUtil.getScreenWidth()).append("&deviceH=").append(ScreenUtil.getScreenHeight()).append("&H5WebPageV=1.5").append(HWNetwork.isEnableTips() ? "&__tips__=1" : "");
            // The signed URL replaces the plain one only when signing produced a result
            String signUrl = UrlSigner.sign(urlWithoutFragment.toString());
            if (!TextUtils.isEmpty(signUrl)) {
                urlWithoutFragment.setLength(0);
                urlWithoutFragment.append(signUrl);
            }
            if (!TextUtils.isEmpty(fragment)) {
                // The fragment is added back after signing, so it is never part of the signed
                // text.
                url = urlWithoutFragment + "#" + fragment;
            } else {
                url = urlWithoutFragment.toString();
            }
            return url;
        }
        // Empty URLs, and those SchemeChecker rejects, come back unchanged.
        return targetUrl;
    }

    public static String appendQueryParam(String targetUrl, String queryKey, String queryValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetUrl, queryKey, queryValue}, null, changeQuickRedirect, true, 28564, new Class[]{String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // An empty key or value leaves the URL as it is.
        if (TextUtils.isEmpty(queryKey) || TextUtils.isEmpty(queryValue)) {
            return targetUrl;
        }
        // No encoding is applied. For example, "a.com/p" with k and v gives "a.com/p?k=v".
        if (targetUrl.contains("?")) {
            targetUrl = targetUrl + "&" + queryKey + "=" + queryValue;
        } else {
            targetUrl = targetUrl + "?" + queryKey + "=" + queryValue;
        }
        return targetUrl;
    }

    public static String extractQueryParams(@NonNull String targetUrl, @NonNull Map<String, Object> params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetUrl, params}, null, changeQuickRedirect, true, 28565, new Class[]{String.class, Map.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            int start = targetUrl.indexOf("?");
            // Requires the "?" to come after at least one character, so a string that starts with
            // "?" is returned untouched.
            if (start > 0) {
                Uri uri = Uri.parse(targetUrl);
                for (String name : uri.getQueryParameterNames()) {
                    for (String value : uri.getQueryParameters(name)) {
                        if (!TextUtils.isEmpty(name)) {
                            // put overwrites earlier values, so for "x=1&x=2" the map keeps x=2.
                            params.put(name, value);
                        }
                    }
                }
                targetUrl = targetUrl.substring(0, start);
            }
            return targetUrl;
        } catch (Throwable e) {
            e.printStackTrace();
            return targetUrl;
        }
    }
}
