/*
 * Builds and configures CacheHybridWebView instances for course pages. create delegates to
 * createWebView with setInitialScale true. createWebView constructs the view and applies the
 * background, signing setup, listener and no-cache strategy. It then sets scrolling, zoom, cache,
 * JavaScript, DOM storage and file-access options, and finally attaches the debug plugin and
 * client hook.
 */
package com.baidu.homework.activity.live.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.cache.CacheConfig;
import com.syronix.common.web.WebSettings;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.yike.mvp.util.PlayerConfigUtil;

import app.hybrid.UrlSigner;

import debugplugin.DebugPlugin;

import webview2.WebViewHook;

public class LiveWebViewFactory {
    /**
     * 课程中的WebView
     */
    public static CacheHybridWebView create(Context context, boolean acceptAnyCert, boolean useWideViewport, boolean transparent, HybridWebView.ActionListener listener) {
        return createWebView(context, acceptAnyCert, useWideViewport, transparent, true, listener);
    }

    /**
     * Returns null when the CacheHybridWebView constructor throws, so callers must check the
     * result before use.
     */
    public static CacheHybridWebView createWebView(Context context, boolean acceptAnyCert, boolean useWideViewport, boolean transparent, boolean setInitialScale, HybridWebView.ActionListener listener) {
        CacheHybridWebView webView = null;
        try {
            webView = new CacheHybridWebView(context, acceptAnyCert);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // transparent picks a color with alpha 00; otherwise the background is opaque black.
        webView.setBackgroundColor(Color.parseColor(transparent ? "#00000000" : "#ff000000"));
        UrlSigner.setupWebView(webView, 1);
        webView.setOpenWindowClassName(LiveCacheHybridActivity.class.getCanonicalName());
        if (listener != null) {
            webView.addActionListener(listener);
        }
        webView.setCacheStrategy(CacheConfig.CacheStrategy.NO_CACHE);
        webView.setHapticFeedbackEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSetting = webView.getSettings();
        // useWideViewport drives both overview mode and the wide viewport setting together.
        webSetting.setLoadWithOverviewMode(useWideViewport);
        webSetting.setSaveFormData(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(-1);
        webSetting.setUseWideViewPort(useWideViewport);
        // Only the create path and callers passing true fix the initial scale at 100; false leaves
        // the view's default.
        if (setInitialScale) {
            webView.setInitialScale(100);
        }
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setSavePassword(false);
        // File access follows PlayerConfigUtil: a true flag turns it off, and false turns it on.
        if (PlayerConfigUtil.getIsCloseWebViewFile()) {
            webSetting.setAllowFileAccess(false);
        } else {
            webSetting.setAllowFileAccess(true);
        }
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Web contents debugging is enabled only when the app's ApplicationInfo has
        // FLAG_DEBUGGABLE set.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSetting.setTextZoom(100);
        // The debug plugin and client hook are attached last, after every setting above is
        // applied.
        DebugPlugin.getInstance().attachWebView(webView);
        new WebViewHook().wrapWebViewClient(webView);
        return webView;
    }
}
