/*
 * Wraps a WebView client so that when the renderer process dies, the page URL is reported before
 * the wrapped client's handling runs.
 */
package app.web;

import android.webkit.RenderProcessGoneDetail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.web.WebView;
import com.syronix.common.web.WebViewClient;
import com.syronix.common.web.proxy.SystemWebViewClientProxy;

public class RenderGoneWebViewClient extends SystemWebViewClientProxy implements UrlReportable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RenderGoneWebViewClient(WebView webView, WebViewClient webViewClient) {
        super(webView, webViewClient);
    }

    public void reportPageUrl(boolean flag, String url) {
        WebUrlReporter.reportUrl(this, flag, url);
    }

    @Override
    public boolean onRenderProcessGone(android.webkit.WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        String url;
        Object[] args = {webView, renderProcessGoneDetail};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = {android.webkit.WebView.class, RenderProcessGoneDetail.class};
        // PatchProxy is consulted first; if it handles the call, its Boolean is returned and no
        // report is made.
        PatchProxyResult result = PatchProxy.proxy(args, this, redirect, false, 3408, paramTypes, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null WebView reports an empty URL instead of calling getUrl.
        if (webView != null) {
            url = webView.getUrl();
        } else {
            url = "";
        }
        // Passing false makes WebUrlReporter record the flag as "0".
        reportPageUrl(false, url);
        // The result comes from the superclass, so reporting does not change whether the crash
        // counts as handled.
        return super.onRenderProcessGone(webView, renderProcessGoneDetail);
    }
}
