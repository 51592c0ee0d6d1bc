package com.syronix.hybrid;

/**
 * Holds the app's web view delegate, set at launch.
 */
public final class HybridWebViewSdk {
    private static volatile DefaultWebViewCommonDelegate delegate = new DefaultWebViewCommonDelegate();

    private HybridWebViewSdk() {
    }

    public static void init(DefaultWebViewCommonDelegate commonDelegate) {
        delegate = commonDelegate == null ? new DefaultWebViewCommonDelegate() : commonDelegate;
    }

    public static DefaultWebViewCommonDelegate getDelegate() {
        return delegate;
    }
}
