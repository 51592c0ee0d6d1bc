package pagestatus;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.WebView;

/**
 * What a cached web page tells its screen about loading: finished, failed (remembered in
 * isReceivedError, so that a later "finished" can tell a failed load), and resources fetched
 * again after a failure.
 */
public class PageStatusListener extends HybridWebView.PageStatusAdapter {
    /** Set once the page has failed to load. */
    public boolean isReceivedError;

    @Override
    public void onPageFinished(WebView webView, String url) {
    }

    /** The page's resources loaded after a retry. */
    public void onFeResourceRetrySuccess() {
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        isReceivedError = true;
    }
}
