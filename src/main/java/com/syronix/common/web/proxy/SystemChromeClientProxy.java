package com.syronix.common.web.proxy;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.ConsoleMessage;
import com.syronix.common.web.WebChromeClient;
import com.syronix.common.web.WebView;

/**
 * Hands the platform WebView's chrome callbacks to the app's WebChromeClient, and a hybrid page's
 * file input to its HybridWebView.
 */
public class SystemChromeClientProxy extends android.webkit.WebChromeClient {
    private final WebView webView;
    private final WebChromeClient client;

    public SystemChromeClientProxy(WebView webView, WebChromeClient client) {
        this.webView = webView;
        this.client = client;
    }

    @Override
    public boolean onConsoleMessage(android.webkit.ConsoleMessage message) {
        return client.onConsoleMessage(new ConsoleMessage(message.message(), message.sourceId(), message.lineNumber(),
                ConsoleMessage.MessageLevel.valueOf(message.messageLevel().name())));
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        client.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        client.onReceivedTitle(webView, title);
    }

    /** A hybrid page's file input goes to HybridWebView.showFileChooser. */
    @Override
    public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> callback,
                                     FileChooserParams params) {
        return webView instanceof HybridWebView
                && ((HybridWebView) webView).showFileChooser(callback, params.getAcceptTypes());
    }
}
