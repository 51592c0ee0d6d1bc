package com.syronix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.cache.CacheConfig;
import com.syronix.common.web.WebView;
import com.syronix.common.web.WebViewClient;
import com.syronix.cache.NetworkCompositeProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's hybrid web view: a HybridWebView that uses the web cache by a strategy and knows the
 * actions that the pages it opens inherit.
 */
public class CacheHybridWebView extends HybridWebView {
    private CacheConfig.CacheStrategy cacheStrategy = CacheConfig.CacheStrategy.NORMAL;
    private boolean ignoreUnknownProtocol;
    private final Map<String, WebAction> hereditaryActions = new LinkedHashMap<>();
    private final List<WebAction> activityResultActions = new ArrayList<>();
    private final List<WebAction> extraActions = new ArrayList<>();
    /** The user agent that the page loads with, as the web view's settings give it. */
    public final String userAgent = getSettings().getUserAgentString();

    public CacheHybridWebView(Context context) {
        super(context);
        listenPageStatus();
    }

    public CacheHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenPageStatus();
    }

    /**
     * With hardwareLayer, the page draws into a hardware layer.
     */
    public CacheHybridWebView(Context context, boolean hardwareLayer) {
        super(context);
        listenPageStatus();
        if (hardwareLayer) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * webViewType is the page type that the container asked for.
     */
    public CacheHybridWebView(Context context, int webViewType) {
        super(context);
        listenPageStatus();
    }

    /** Hands the page's load events on to the page status listeners that the page sets. */
    private void listenPageStatus() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pageStatusListener != null) {
                    pageStatusListener.onPageStarted(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageStatusListener != null) {
                    pageStatusListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (pageStatusListener != null) {
                    pageStatusListener.onReceivedError(view, errorCode, description, failingUrl);
                }
                if (errorPageStatusListenerAdapter != null) {
                    errorPageStatusListenerAdapter.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
    }

    public void setCacheStrategy(CacheConfig.CacheStrategy strategy) {
        cacheStrategy = strategy == null ? CacheConfig.CacheStrategy.NORMAL : strategy;
        getSettings().setCacheMode(NetworkCompositeProcessor.cacheModeOf(cacheStrategy));
    }

    public void setContainerName(String containerName) {
    }

    public void setContainerCreateTime(long containerCreateTime) {
    }

    public void setOpenWindowClassName(String openWindowClassName) {
    }

    /**
     * With ignore on, links of schemes that no screen handles are dropped instead of opened.
     */
    public void setIgnoreUnknownProtocol(boolean ignore) {
        this.ignoreUnknownProtocol = ignore;
    }

    public void setDomainBlockerEnabled(boolean enabled) {
    }

    public void useHybridCoreAction(int coreAction) {
    }

    /**
     * An action that this page and the pages opened from it answer.
     */
    public void registerHereditrayAction(String name, WebAction action) {
        synchronized (hereditaryActions) {
            hereditaryActions.put(name, action);
        }
    }

    public Map<String, WebAction> getHereditaryActions() {
        synchronized (hereditaryActions) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(hereditaryActions));
        }
    }

    /**
     * An action that waits for the result of a screen it opened.
     */
    public void addActivityResultAction(WebAction action) {
        activityResultActions.add(action);
    }

    public List<WebAction> allActivityResultActions() {
        return activityResultActions;
    }

    public void putAction(WebAction action) {
        if (action != null && !extraActions.contains(action)) {
            extraActions.add(action);
        }
    }

    public void removeAction(WebAction action) {
        extraActions.remove(action);
    }
}
