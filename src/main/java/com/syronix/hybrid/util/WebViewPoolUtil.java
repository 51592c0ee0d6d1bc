package com.syronix.hybrid.util;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.syronix.widget.CacheHybridWebView;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A pool of ready web views, so that a page does not wait for a web view to be built. A pooled
 * view is made on a neutral context and moved to the screen's context when it is taken; an empty
 * pool builds a new one.
 */
public final class WebViewPoolUtil {
    private static final WebViewPoolUtil INSTANCE = new WebViewPoolUtil();
    private final Deque<CacheHybridWebView> pool = new ArrayDeque<>();
    private int versionCode;
    private int maxSize;

    private WebViewPoolUtil() {
    }

    public static WebViewPoolUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A pool of at most maxSize views. A new app version starts with an empty pool.
     */
    public synchronized void initWebViewPool(int versionCode, int maxSize) {
        if (this.versionCode != versionCode) {
            pool.clear();
        }
        this.versionCode = versionCode;
        this.maxSize = Math.max(0, maxSize);
        while (pool.size() > this.maxSize) {
            pool.removeLast().destroy();
        }
    }

    public synchronized CacheHybridWebView getWebView(Context context, int webViewType) {
        CacheHybridWebView pooled = take(context);
        return pooled != null ? pooled : new CacheHybridWebView(context, webViewType);
    }

    public synchronized CacheHybridWebView getWebView(Context context, boolean hardwareLayer) {
        CacheHybridWebView pooled = take(context);
        return pooled != null ? pooled : new CacheHybridWebView(context, hardwareLayer);
    }

    private CacheHybridWebView take(Context context) {
        CacheHybridWebView view = pool.pollFirst();
        if (view != null && view.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) view.getContext()).setBaseContext(context);
        }
        return view;
    }
}
