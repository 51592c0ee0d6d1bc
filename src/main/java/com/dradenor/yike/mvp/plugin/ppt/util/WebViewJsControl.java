package com.dradenor.yike.mvp.plugin.ppt.util;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/** Calls a page function of the courseware page with JSON data, on the main thread. */
public final class WebViewJsControl {
    private WebViewJsControl() {
    }

    public static void jsTouchFeAction(WebView webView, FeAction action, String json) {
        jsTouch(webView, action.getJsName(), json);
    }

    public static void jsTouch(WebView webView, String jsName, String json) {
        if (webView == null) {
            return;
        }
        String script = "javascript:window." + jsName + "&&window." + jsName + "(" + JSONObject.quote(json == null ? "" : json) + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, null));
        }
    }
}
