/*
 * Tracks the render-gone event through StatReporter with the URL, or an empty string when it is
 * null or empty, and the flag as "1" or "0".
 */
package app.web;

import android.text.TextUtils;

import app.stat.StatReporter;
import webview2.WebViewHook;

public final class WebUrlReporter {
    public static void reportUrl(UrlReportable reporter, boolean flag, String url) {
        StatReporter.track(WebViewHook.renderGoneEvent, "url", TextUtils.isEmpty(url) ? "" : url, flag ? "1" : "0");
    }
}
