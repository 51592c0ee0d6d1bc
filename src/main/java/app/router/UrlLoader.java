/*
 * Loads a HybridParamsInfo into the web view: a non-empty url is loaded by GET or POST, and inline
 * HTML is loaded only when the url is empty; if both are empty, nothing happens.
 */
package app.router;

import android.text.TextUtils;

import com.syronix.router.RouterManager;
import com.syronix.widget.CacheHybridWebView;

import app.hybrid.UrlSigner;
import params.HybridParamsInfo;

public class UrlLoader implements UrlLoadStrategy {

    @Override
    public void load(HybridParamsInfo info, CacheHybridWebView webView) {
        if (!TextUtils.isEmpty(info.url)) {
            // A zyb: url is resolved through the router and written back into info, so the
            // resolved url is the one that gets loaded.
            if (info.url.startsWith("zyb:")) {
                info.url = RouterManager.instance().queryRouteBy(info.url);
            }
            // requestMethod 1 sends postData as a POST body. Any other value does a plain load.
            if (info.requestMethod == 1) {
                webView.postUrl(info.url, info.postData.getBytes());

            } else {
                webView.loadUrl(info.url);
            }

        } else if (!TextUtils.isEmpty(info.htmlData)) {
            webView.loadDataWithBaseURL(UrlSigner.showTopDownloadingView(), info.htmlData, "text/html", "utf-8", "");
        }
    }

}
