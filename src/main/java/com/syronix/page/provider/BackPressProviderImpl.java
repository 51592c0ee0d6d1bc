package com.syronix.page.provider;

/**
 * The page's default back key: goes back in the web view's history while it can, and otherwise
 * leaves the screen.
 */
public class BackPressProviderImpl extends BaseProvider implements BackPressedProvider {

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            beforeExit();
            activity.finish();
        }
    }

    /** Runs just before the back key leaves the screen. */
    public void beforeExit() {
    }
}
