package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import com.baidu.homework.activity.web.actions.WebAction;
import com.syronix.hybrid.HybridWebViewSdk;
import com.syronix.common.web.WebView;
import com.syronix.common.web.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's web view with its page bridge: a page calls native code by loading
 * "iknowhybrid://<action>?data=<json>&callback=<function>" (caught before any WebViewClient that
 * is set and handed to handleBridgeUrl); each ActionListener gets the action, its parameters and
 * a ReturnCallback that calls the page's function back with a JSON answer. Native code sends the
 * page a message of its own through callNativeCallback.
 */
public class HybridWebView extends WebView {
    public static final int REQUEST_CODE_OPENFILECHOOSER = 1001;
    static final String BRIDGE_SCHEME = "iknowhybrid";

    /** Calls the page's callback function with an answer. */
    public static class ReturnCallback {
        private final String callbackFun;
        private final WebView webView;

        public ReturnCallback(String callbackFun, WebView webView) {
            this.callbackFun = callbackFun;
            this.webView = webView;
        }

        public String getCallbackFun() {
            return callbackFun;
        }

        public void call(JSONObject result) {
            if (callbackFun == null || callbackFun.isEmpty() || webView == null) {
                return;
            }
            String json = result == null ? "{}" : result.toString();
            webView.evaluateJavascript("javascript:" + callbackFun + "(" + json + ");void(0);", null);
        }

        /**
         * Calls the page back with an answer given as text, such as a JSON answer's text, which
         * goes in as it is ("" calls the function with no argument). Typed Object so that
         * call(null) still means the JSON form.
         */
        public void call(Object result) {
            if (result instanceof JSONObject) {
                call((JSONObject) result);
                return;
            }
            if (callbackFun == null || callbackFun.isEmpty() || webView == null) {
                return;
            }
            String arg = result == null ? "" : String.valueOf(result);
            webView.evaluateJavascript("javascript:" + callbackFun + "(" + arg + ");void(0);", null);
        }
    }

    public interface ActionListener {
        void onAction(String action, JSONObject params, ReturnCallback returnCallback);
    }

    /** Hears each url the view starts to load, and the loads that fail; override the ones needed. */
    public interface UrlLoadListener {
        default void onStart(WebView view, String url) {
        }

        default void onError(WebView view, java.io.IOException exception, String url) {
        }
    }

    /** Page load events; override the ones needed. */
    public static class PageStatusAdapter {
        public void onPageStarted(WebView view, String url) {
        }

        public void onPageFinished(WebView view, String url) {
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }

    public interface ScrollChangeListener {
        void onScrollChanged(View view, int l, int t, int oldl, int oldt);
    }

    public interface OverScrollListener {
    }

    public interface IReceivedErrorListener {
    }

    public interface RenderProcessListener {
    }

    /** Lets a container keep the web view alive when its page closes. */
    public interface WhetherInterceptDestroyMethodDelegate {
    }

    public final List<ActionListener> listeners = new ArrayList<>();
    private final List<WebAction> activityResultActions = new ArrayList<>();
    public ActionListener pluginActionListener;
    public UrlLoadListener urlLoadAdapter;
    public PageStatusAdapter pageStatusListener;
    public PageStatusAdapter errorPageStatusListenerAdapter;
    public ScrollChangeListener scrollChangeListener;
    public WhetherInterceptDestroyMethodDelegate whetherInterceptDestroyMethodDelegate;
    private String firstUrl;
    private boolean domainMonitorEnabled;
    private boolean hasUnknownRequest;
    private final List<String> blackList = new ArrayList<>();
    private ValueCallback<Uri[]> fileChooserCallback;
    /** Web views now attached to a window, across the app. */
    private static int attachedCount;

    public HybridWebView(Context context) {
        this(context, null);
    }

    /** The page's downloads go to the app's delegate (HybridWebViewSdk). */
    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSystemWebView().setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                HybridWebViewSdk.getDelegate().onWebDownloadStart(this, url, userAgent, contentDisposition, mimeType,
                        contentLength));
    }

    /** Each web view that comes on screen tells the app's delegate how many are now attached. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedCount++;
        HybridWebViewSdk.getDelegate().notifyWebViewNumChangeOnAttachedWindow(this, attachedCount, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedCount--;
    }

    /**
     * Sets the one listener that hears the page's actions, in place of the one before (which a
     * wrapper such as the debug hook hands the actions on to); null leaves none.
     */
    public void addActionListener(ActionListener listener) {
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setUrlLoadListener(UrlLoadListener listener) {
        this.urlLoadAdapter = listener;
    }

    public void setPageStatusListener(PageStatusAdapter listener) {
        this.pageStatusListener = listener;
    }

    public void setScrollChangeListener(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    public void setOverScrollListener(OverScrollListener listener) {
    }

    public void setiReceivedErrorListener(IReceivedErrorListener listener) {
    }

    public void setRenderProcessListener(RenderProcessListener listener) {
    }

    @Override
    public void loadUrl(String url) {
        if (firstUrl == null) {
            firstUrl = url;
        }
        if (urlLoadAdapter != null) {
            urlLoadAdapter.onStart(this, url);
        }
        super.loadUrl(url);
    }

    /** The first url this view loaded. */
    public String getFirstUrl() {
        return firstUrl;
    }

    /** Hosts whose pages may not call the bridge. */
    public List<String> getBlackList() {
        return blackList;
    }

    public boolean getDomainMontorEnabled() {
        return domainMonitorEnabled;
    }

    public void setDomainMonitorEnabled(boolean enabled) {
        this.domainMonitorEnabled = enabled;
    }

    public void setHasUnknownRequest(boolean hasUnknownRequest) {
        this.hasUnknownRequest = hasUnknownRequest;
    }

    /** Sends the page a JSON message, such as {"action_type":"lessonStatus","data":"2"}, through its NATIVE_CALLBACK. */
    public void callNativeCallback(String json) {
        evaluateJavascript("javascript:NATIVE_CALLBACK(" + json + ");void(0);", null);
    }

    /** Bridge urls go to handleBridgeUrl before the client sees them. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new BridgeClient(client == null ? new WebViewClient() : client));
    }

    @Override
    public WebViewClient getWebViewClient() {
        WebViewClient client = super.getWebViewClient();
        return client instanceof BridgeClient ? ((BridgeClient) client).client : client;
    }

    /**
     * Catches the page's bridge urls and passes every other event on to the client that was set;
     * resource loads, requests and http errors go first to the app's delegate (HybridWebViewSdk).
     */
    private class BridgeClient extends WebViewClient {
        final WebViewClient client;

        BridgeClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleBridgeUrl(url) || client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            client.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            HybridWebViewSdk.getDelegate().onLoadResource(view, url);
            client.onLoadResource(view, url);
        }

        @Override
        public com.syronix.common.web.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return client.shouldInterceptRequest(view, url);
        }

        @Override
        public com.syronix.common.web.WebResourceResponse shouldInterceptRequest(WebView view,
                com.syronix.common.web.WebResourceRequest request) {
            com.syronix.common.web.WebResourceResponse response = HybridWebViewSdk.getDelegate()
                    .shouldInterceptRequest(HybridWebView.this, String.valueOf(request.getUrl()));
            return response != null ? response : client.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (urlLoadAdapter != null) {
                urlLoadAdapter.onError(view, new java.io.IOException(errorCode + " " + description), failingUrl);
            }
            client.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, com.syronix.common.web.WebResourceRequest request,
                com.syronix.common.web.WebResourceResponse errorResponse) {
            HybridWebViewSdk.getDelegate().onReceivedHttpError(view, request, errorResponse);
            client.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            client.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    /**
     * Handles a bridge url from the page: dispatches its action to the listeners. Returns false
     * for a url that is no bridge call.
     */
    public boolean handleBridgeUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!BRIDGE_SCHEME.equals(uri.getScheme()) || blackList.contains(Uri.parse(String.valueOf(getUrl())).getHost())) {
            return false;
        }
        String action = uri.getHost();
        JSONObject params;
        try {
            String data = uri.getQueryParameter("data");
            params = data == null || data.isEmpty() ? new JSONObject() : new JSONObject(data);
        } catch (JSONException e) {
            params = new JSONObject();
        }
        ReturnCallback callback = new ReturnCallback(uri.getQueryParameter("callback"), this);
        if (pluginActionListener != null) {
            pluginActionListener.onAction(action, params, callback);
        }
        for (ActionListener listener : new ArrayList<>(listeners)) {
            listener.onAction(action, params, callback);
        }
        return true;
    }

    /**
     * A file input of the page: the app's delegate shows its chooser, whose result (request code
     * REQUEST_CODE_OPENFILECHOOSER) handleOnActivityResult hands to the input. False when none shows.
     */
    public boolean showFileChooser(ValueCallback<Uri[]> callback, String[] acceptTypes) {
        boolean shown = HybridWebViewSdk.getDelegate().showWebChooseDialog(this, acceptTypes);
        fileChooserCallback = shown ? callback : null;
        return shown;
    }

    /** Result of a page (file chooser) that this view started an activity for. */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_OPENFILECHOOSER && fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(resultCode == android.app.Activity.RESULT_OK && data != null
                    && data.getData() != null ? new Uri[]{data.getData()} : null);
            fileChooserCallback = null;
        }
        try {
            JSONObject result = new JSONObject().put("requestCode", requestCode).put("resultCode", resultCode)
                    .put("data", data == null || data.getData() == null ? "" : data.getData().toString());
            evaluateJavascript("javascript:window.onNativeActivityResult && window.onNativeActivityResult("
                    + result + ");void(0);", null);
        } catch (JSONException ignored) {
            // the values above are all valid JSON
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /** Keeps action until the next activity result, which its screen hands it. */
    public void addActivityResultAction(WebAction action) {
        activityResultActions.add(action);
    }

    /** The actions that wait for an activity result. */
    public List<WebAction> allActivityResultActions() {
        return activityResultActions;
    }

    /** Drops every listener and stops the page. */
    public void release() {
        listeners.clear();
        pluginActionListener = null;
        urlLoadAdapter = null;
        pageStatusListener = null;
        errorPageStatusListenerAdapter = null;
        scrollChangeListener = null;
        stopLoading();
    }
}
