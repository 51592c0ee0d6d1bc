package app.router;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.syronix.widget.CacheHybridWebView;

import params.HybridParamsInfo;

/**
 * Holds what a hybrid web page is made of: its activity, its web view, the parameters it was
 * opened with, the container that holds the web view (where the loading and error views go) and
 * the page's content view. The page creates it; providers bind to it; release and destroy tear
 * the web view down.
 */
public class HybridController {
    private final Activity activity;
    private final CacheHybridWebView webView;
    private final HybridParamsInfo hybridParamsInfo;
    private final ViewGroup container;
    private final ViewGroup contentView;
    private UrlLoadStrategy loadStrategy;

    public HybridController(Activity activity, CacheHybridWebView webView, HybridParamsInfo hybridParamsInfo, ViewGroup container, ViewGroup contentView) {
        this.activity = activity;
        this.webView = webView;
        this.hybridParamsInfo = hybridParamsInfo;
        this.container = container;
        this.contentView = contentView;
    }

    public Activity getActivity() {
        return activity;
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }

    public HybridParamsInfo getHybridParamsInfo() {
        return hybridParamsInfo;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    /** Sets how load() opens the page's url in the web view. */
    public void setLoadStrategy(UrlLoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
    }

    /** Opens the page in the web view through the load strategy (a plain UrlLoader when none is set). */
    public void load() {
        if (webView == null || hybridParamsInfo == null) {
            return;
        }
        if (loadStrategy == null) {
            loadStrategy = new UrlLoader();
        }
        loadStrategy.load(hybridParamsInfo, webView);
    }

    /** Stops the web view and takes it out of its parent. */
    public void release() {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
    }

    /** Frees the web view; the controller is not used afterwards. */
    public void destroy() {
        if (webView != null) {
            webView.release();
        }
    }
}
