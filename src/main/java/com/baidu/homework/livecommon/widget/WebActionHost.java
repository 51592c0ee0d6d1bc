package com.baidu.homework.livecommon.widget;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;

/** Hooks a web view host offers around the web actions its page calls. */
public final class WebActionHost {

    private WebActionHost() {
    }

    /**
     * Told of each web action after the web view found it and before (or instead of) nothing
     * else: subclasses call super and then react to the action (for example to update the title).
     */
    public abstract static class CheckAction {
        public void handleAction(WebAction webAction, JSONObject params, HybridWebView.ReturnCallback callback) {
            // Nothing by default: the web view runs the action itself.
        }

        /** A reaction of the host to the web action; nothing by default. */
        public void onAction(WebAction webAction) {
        }
    }
}
