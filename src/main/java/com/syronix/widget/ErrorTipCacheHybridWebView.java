package com.syronix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that holds a cached hybrid web view.
 */
public class ErrorTipCacheHybridWebView extends FrameLayout {
    private final CacheHybridWebView webView;

    public ErrorTipCacheHybridWebView(Context context) {
        this(context, null);
    }

    public ErrorTipCacheHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new CacheHybridWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }
}
