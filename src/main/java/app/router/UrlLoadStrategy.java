/*
 * Strategy for loading the page described by HybridParamsInfo into a caching web view.
 */
package app.router;

import com.syronix.widget.CacheHybridWebView;

import params.HybridParamsInfo;

public interface UrlLoadStrategy {
    void load(HybridParamsInfo info, CacheHybridWebView webView);
}
