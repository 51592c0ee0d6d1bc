package com.baidu.homework.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.activity.web.WebActionManager;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.livecommon.widget.WebActionHost;
import com.syronix.common.web.WebView;
import com.syronix.common.web.WebViewClient;

import org.json.JSONException;

/**
 * A HybridWebView with a loading view over it until its page has loaded, and an error tip in its
 * place when the page fails (a tap loads it again). It runs the web actions its page calls and
 * tells the action interceptor of each.
 */
public class YiKeErrorTipHybridWebView extends FrameLayout {
    private final HybridWebView webView;
    private final ProgressBar loadingView;
    private final TextView errorView;
    private WebActionHost.CheckAction actionInterceptor;
    private String lastUrl;
    private boolean failed;

    public YiKeErrorTipHybridWebView(Context context) {
        this(context, null);
    }

    public YiKeErrorTipHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new HybridWebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setText("页面加载失败，点击重试");
        errorView.setTextColor(Color.DKGRAY);
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(v -> {
            if (lastUrl != null) {
                loadUrl(lastUrl);
            }
        });
        addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoadingView();
                if (!failed) {
                    errorView.setVisibility(GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failed = true;
                hideLoadingView();
                errorView.setVisibility(VISIBLE);
            }
        });
        webView.addActionListener((action, params, returnCallback) -> runAction(action, params, returnCallback));
    }

    public HybridWebView getWebView() {
        return webView;
    }

    public void setActionInterceptor(WebActionHost.CheckAction interceptor) {
        actionInterceptor = interceptor;
    }

    public void loadUrl(String url) {
        lastUrl = url;
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        webView.loadUrl(url);
    }

    public void hideLoadingView() {
        loadingView.setVisibility(GONE);
    }

    private void runAction(String action, org.json.JSONObject params, HybridWebView.ReturnCallback callback) {
        WebAction webAction = WebActionManager.getAction(action);
        if (webAction.isNeedOnActiviyResult) {
            webView.addActivityResultAction(webAction);
        }
        try {
            webAction.onAction(activity(), params, callback);
        } catch (JSONException e) {
            webView.allActivityResultActions().remove(webAction);
        }
        if (actionInterceptor != null) {
            actionInterceptor.handleAction(webAction, params, callback);
        }
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
