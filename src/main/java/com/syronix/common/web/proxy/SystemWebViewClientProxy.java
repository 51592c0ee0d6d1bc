package com.syronix.common.web.proxy;

import android.graphics.Bitmap;

import com.syronix.common.web.WebResourceRequest;
import com.syronix.common.web.WebResourceResponse;
import com.syronix.common.web.WebView;
import com.syronix.common.web.WebViewClient;

/**
 * Hands the platform WebView's page callbacks to the app's WebViewClient, with the app's WebView.
 */
public class SystemWebViewClientProxy extends android.webkit.WebViewClient {
    protected final WebView webView;
    protected final WebViewClient client;

    public SystemWebViewClientProxy(WebView webView, WebViewClient client) {
        this.webView = webView;
        this.client = client == null ? new WebViewClient() : client;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return client.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
        return client.shouldOverrideUrlLoading(webView, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        client.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        client.onPageFinished(webView, url);
    }

    @Override
    public void onLoadResource(android.webkit.WebView view, String url) {
        client.onLoadResource(webView, url);
    }

    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
        WebResourceResponse response = client.shouldInterceptRequest(webView, WebResourceRequest.from(request));
        return response == null ? null : response.toSystem();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        client.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse errorResponse) {
        client.onReceivedHttpError(webView, WebResourceRequest.from(request), WebResourceResponse.from(errorResponse));
    }

    @Override
    public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
        client.doUpdateVisitedHistory(webView, url, isReload);
    }
}
