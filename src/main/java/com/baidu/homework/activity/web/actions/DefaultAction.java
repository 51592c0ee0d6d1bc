package com.baidu.homework.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer to a page's action that the app does not have: code -1. */
public class DefaultAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (returnCallback != null) {
            returnCallback.call(new JSONObject().put("code", -1).put("msg", "unsupported action"));
        }
    }
}
