/*
 * Tells whether two URLs are equal once the na__kf_source__ query parameter is removed from each,
 * logging both URLs before and after. The same removal is applied to each URL in turn, and the
 * results are then compared as exact strings, so parameter order and encoding still matter.
 */
package com.baidu.homework.base;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StableUrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static logging.Logger2 logger = new logging.Logger2("stable", true);

    public static boolean isSameUrlIgnoringSource(String newFirstUrl, String newSecondUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{newFirstUrl, newSecondUrl}, null, changeQuickRedirect, true, 5098,
                new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null on either side gives false, even when both are null.
        if (newFirstUrl == null || newSecondUrl == null) {
            return false;
        }
        logger.i("StableUrlUtil", "newFirstUrl origin:" + newFirstUrl);
        logger.i("StableUrlUtil", "newSecondUrl origin:" + newSecondUrl);
        if (newFirstUrl.contains("na__kf_source__")) {
            // getQueryParameter supplies the first value for the name, and that value is used to
            // build the text to remove.
            String sourceParam = "na__kf_source__=" + Uri.parse(newFirstUrl).getQueryParameter("na__kf_source__");
            // When the parameter comes right after "?", "name=value" is removed together with the
            // "&" that follows it, and the "?" stays. For example, "p?na__kf_source__=x&b=1" becomes "p?b=1".
            if (newFirstUrl.contains("?" + sourceParam)) {
                newFirstUrl = newFirstUrl.replace(sourceParam + (newFirstUrl.contains("?" + sourceParam + "&") ? "&" : ""), "");
            }
            // A parameter after "&" is removed together with that "&", so
            // "p?a=1&na__kf_source__=x" becomes "p?a=1"; when it is the only parameter, the first
            // branch leaves "p?".
            if (newFirstUrl.contains("&" + sourceParam)) {
                newFirstUrl = newFirstUrl.replace("&" + sourceParam, "");
            }
        }
        logger.i("StableUrlUtil", "newFirstUrl final:" + newFirstUrl);
        // The same removal as above, applied to the second URL.
        if (newSecondUrl.contains("na__kf_source__")) {
            String sourceParam = "na__kf_source__=" + Uri.parse(newSecondUrl).getQueryParameter("na__kf_source__");
            if (newSecondUrl.contains("?" + sourceParam)) {
                newSecondUrl = newSecondUrl.replace(sourceParam + (newSecondUrl.contains("?" + sourceParam + "&") ? "&" : ""), "");
            }
            if (newSecondUrl.contains("&" + sourceParam)) {
                newSecondUrl = newSecondUrl.replace("&" + sourceParam, "");
            }
        }
        logger.i("StableUrlUtil", "newSecondUrl final:" + newSecondUrl);
        // Example: "p?na__kf_source__=x&b=1" and "p?b=1&na__kf_source__=y" both reduce to "p?b=1"
        // and therefore match.
        return newFirstUrl.equals(newSecondUrl);
    }
}
