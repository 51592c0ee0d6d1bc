/*
 * Swaps the client of a hybrid WebView's system WebView for a RenderGoneWebViewClient that wraps
 * the client already set. It also holds a shared stat event and logger for when the render process
 * goes away.
 */
package webview2;

import android.webkit.WebView;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.WebViewClient;

import logging.Logger2;

import app.stat.StatEvent;
import app.stat.StatReporter;

import app.web.RenderGoneWebViewClient;

/**
 * 处理WebViewRender进程挂了的问题
 */
public class WebViewHook {
    public static StatEvent renderGoneEvent = new StatEvent("WebView的Render进程挂了", "YK_N422_WEBVIEW_GONE", StatReporter.mvpModuleName);
    public static Logger2 logger = new Logger2("webViewWatcher",true);

    public void wrapWebViewClient(HybridWebView webView) {
        if (webView == null) {
            return;
        }
        // The existing client is read first so the wrapper can keep delegating to it.
        WebViewClient oldViewClient = webView.getWebViewClient();
        WebView systemWebView = webView.getSystemWebView();
        // Nothing is wrapped when the hybrid view has no system WebView.
        if (systemWebView != null) {
            logger.e("system", "system原生内核");
            systemWebView.setWebViewClient(new RenderGoneWebViewClient(webView, oldViewClient));
        }
    }
}
