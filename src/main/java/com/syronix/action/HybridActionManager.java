package com.syronix.action;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;
import com.syronix.widget.CacheHybridWebView;

/**
 * Finds the action that a page calls by name: first among the actions that its web view
 * inherited, then among the core actions, then among the app's own.
 */
public final class HybridActionManager {
    private static final HybridActionManager INSTANCE = new HybridActionManager();

    private HybridActionManager() {
    }

    public static HybridActionManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new action object, or null when no action has that name.
     */
    public WebAction getWebAction(Object webView, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (webView instanceof CacheHybridWebView) {
            WebAction inherited = ((CacheHybridWebView) webView).getHereditaryActions().get(name);
            if (inherited != null) {
                return inherited;
            }
        }
        String className = HybridCoreActionManager.getActionClassName(name);
        if (TextUtils.isEmpty(className)) {
            className = HybridCorebusActionManager.getActionClassName(name);
        }
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Object action = Class.forName(className).getDeclaredConstructor().newInstance();
            return action instanceof WebAction ? (WebAction) action : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs the actions that the page in webView calls: each one found is kept on the web view
     * while it runs (for its activity results) and dropped again if it fails on its JSON.
     */
    public static void runActionsOf(final Activity activity, final CacheHybridWebView webView) {
        webView.addActionListener(new HybridWebView.ActionListener() {
            @Override
            public void onAction(String action, JSONObject params, HybridWebView.ReturnCallback callback) {
                WebAction webAction = INSTANCE.getWebAction(webView, action);
                if (webAction == null) {
                    return;
                }
                webView.putAction(webAction);
                if (webAction.isNeedOnActiviyResult) {
                    webView.addActivityResultAction(webAction);
                }
                try {
                    webAction.onAction(activity, params, callback);
                } catch (JSONException e) {
                    webView.removeAction(webAction);
                    webView.allActivityResultActions().remove(webAction);
                }
            }
        });
    }
}
