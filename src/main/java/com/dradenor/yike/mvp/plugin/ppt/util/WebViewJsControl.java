package com.dradenor.yike.mvp.plugin.ppt.util;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/** Calls a page function of the courseware page with JSON data, on the main thread. */
public final class WebViewJsControl {
    private WebViewJsControl() {
    }

    /** Calls the action's page function on the app's hybrid web view (the download manager holds one). */
    public static void jsTouchFeAction(com.syronix.common.web.WebView webView, FeAction action, String json) {
        if (webView == null) {
            return;
        }
        String script = buildScript(action.getJsName(), json);
        onMain(() -> webView.evaluateJavascript(script, null));
    }

    public static void jsTouch(WebView webView, String jsName, String json) {
        if (webView == null) {
            return;
        }
        String script = buildScript(jsName, json);
        onMain(() -> webView.evaluateJavascript(script, null));
    }

    private static String buildScript(String jsName, String json) {
        return "javascript:window." + jsName + "&&window." + jsName + "(" + JSONObject.quote(json == null ? "" : json) + ")";
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
