package com.syronix.action;

import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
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
}
