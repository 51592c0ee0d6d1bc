/*
 * Reads typed query parameters from a Uri with fallbacks, and replaces or adds one parameter in a
 * URI string. The getters use getQueryParameter, which decodes and returns the first value of a
 * repeated name, and they treat a missing or empty value as absent; the numeric getters also
 * require digits only. replaceOrAppendQueryParam and parseUri map empty input to "" and Uri.EMPTY
 * respectively, so neither returns null.
 */
package com.baidu.homework.livecommon.util;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/*
 * 工具类，从Uri中获取指定 query 参数
 */
public class UriParamUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 替换或添加指定name对应的value
     *
     * @param uri   uri
     * @param name  name
     * @param value value
     * @return 新uri
     */
    public static String replaceOrAppendQueryParam(String uri, String name, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, name, value}, null, changeQuickRedirect, true, 14551, new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // An empty uri yields ""; an empty name returns uri unchanged.
        String newUri = "";
        if (!TextUtils.isEmpty(uri)) {
            if (!TextUtils.isEmpty(name)) {
                Uri uriTemp = Uri.parse(uri);
                if (uriTemp.getQueryParameter(name) != null) {
                    Uri.Builder uriBuilder = uriTemp.buildUpon();
                    uriBuilder.clearQuery();
                    for (String key : uriTemp.getQueryParameterNames()) {
                        if (name.equals(key)) {
                            uriBuilder.appendQueryParameter(name, value);
                        } else {
                            uriBuilder.appendQueryParameter(key, uriTemp.getQueryParameter(key));
                        }
                    }
                    newUri = uriBuilder.toString();
                } else { // 参数中没有，添加
                    newUri = uri + (uri.contains("?") ? "&" : "?") + name + "=" + Uri.encode(value);
                }
            } else {
                newUri = uri;
            }
        }
        return newUri;
    }

    /**
     * 从Uri中获取指定 query 参数值，找不到时使用默认值
     *
     * @param uri          uri
     * @param name         name
     * @param defaultValue defaultValue
     * @return 指定参数值
     */
    public static String getStringParamOrDefault(Uri uri, String name, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, name, defaultValue}, null, changeQuickRedirect, true, 14555, new Class[]{Uri.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // On the platform, getQueryParameter throws UnsupportedOperationException for a
        // non-hierarchical URI such as "mailto:x"; a present but empty value such as "?n=" also
        // falls back to defaultValue.
        String paramValue = uri.getQueryParameter(name);
        if (!TextUtils.isEmpty(paramValue)) {
            return paramValue;
        }
        return defaultValue;
    }

    public static String getStringParam(Uri uri, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, name}, null, changeQuickRedirect, true, 14556, new Class[]{Uri.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String paramValue = uri.getQueryParameter(name);
        if (!TextUtils.isEmpty(paramValue)) {
            return paramValue;
        }
        // A missing or empty parameter gives "", never null.
        return "";
    }

    public static long getLongParam(Uri uri, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, name}, null, changeQuickRedirect, true, 14557, new Class[]{Uri.class, String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        String paramValue = uri.getQueryParameter(name);
        // "42" gives 42, while "-5" or "1.5" fail isDigitsOnly and give 0.
        if (!TextUtils.isEmpty(paramValue) && TextUtils.isDigitsOnly(paramValue)) {
            return Long.parseLong(paramValue);
        }
        return 0L;
    }

    public static boolean getBooleanParam(Uri uri, String name, boolean defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, name, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 14558, new Class[]{Uri.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // On the platform, an absent name gives defaultValue, "false" or "0" in any case gives
        // false, and any other value, including an empty one, gives true.
        return uri.getBooleanQueryParameter(name, defaultValue);
    }

    public static int getIntParam(Uri uri, String name, int defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, name, new Integer(defaultValue)}, null, changeQuickRedirect, true, 14553, new Class[]{Uri.class, String.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        String paramValue = uri.getQueryParameter(name);
        // Same rule as getLongParam, but here "3000000000" exceeds 2147483647, and such a value
        // falls back to defaultValue.
        if (!TextUtils.isEmpty(paramValue) && TextUtils.isDigitsOnly(paramValue)) {
            try {
                return Integer.parseInt(paramValue);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        // Absent, empty or signed values such as "-1" reach this default.
        return defaultValue;
    }

    private static boolean isNotEmpty(String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 14560, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return !TextUtils.isEmpty(string);
    }

    public static Uri parseUri(String uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 14552, new Class[]{String.class}, Uri.class);
        if (result.isSupported) {
            return (Uri) result.result;
        }
        // A null or empty string returns Uri.EMPTY instead of being parsed.
        if (!isNotEmpty(uri)) {
            return Uri.EMPTY;
        }
        return Uri.parse(uri);
    }
}
