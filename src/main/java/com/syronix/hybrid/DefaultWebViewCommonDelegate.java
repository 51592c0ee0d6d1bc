package com.syronix.hybrid;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.WebResourceRequest;
import com.syronix.common.web.WebResourceResponse;
import com.syronix.common.web.WebView;

/**
 * The app's hooks into every hybrid web view: resource loads, errors, downloads, file choosing and
 * the count of live web views. Each hook does nothing, or lets the default happen, until the app's
 * delegate overrides it; HybridWebViewSdk holds the delegate in use.
 */
public class DefaultWebViewCommonDelegate {
    public void onLoadResource(WebView webView, String url) {
    }

    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
    }

    public void onWebDownloadStart(HybridWebView webView, String url, String userAgent, String contentDisposition,
                                   String mimeType, long contentLength) {
    }

    /**
     * A response to serve instead of loading the url, or null to load it.
     */
    public WebResourceResponse shouldInterceptRequest(HybridWebView webView, String url) {
        return null;
    }

    /**
     * Returns true when it showed a chooser for a page's file input.
     */
    public boolean showWebChooseDialog(HybridWebView webView, String[] acceptTypes) {
        return false;
    }

    public void notifyWebViewNumChangeOnAttachedWindow(HybridWebView webView, int newNum, boolean isEngineClean) {
    }

    public void notifyWebViewNumChangeOnMemory(HybridWebView webView, int webViewNum, boolean isEngineClean) {
    }
}
