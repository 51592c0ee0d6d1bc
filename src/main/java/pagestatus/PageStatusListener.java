package pagestatus;

import com.syronix.common.web.WebView;

/** Told how a hybrid page's loading goes. */
public interface PageStatusListener {
    void onPageFinished(WebView webView, String url);

    /** A retried front-end resource loaded after all. */
    void onFeResourceRetrySuccess();

    default void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }
}
