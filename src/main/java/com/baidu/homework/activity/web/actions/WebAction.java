package com.baidu.homework.activity.web.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native action that a web page calls by name: onAction gets the page's parameters and answers
 * through the ReturnCallback. An action that opens another screen sets isNeedOnActiviyResult; the
 * web view then keeps it and hands it the result in onActivityResult.
 */
public abstract class WebAction {
    public boolean isNeedOnActiviyResult = false;

    public abstract void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback)
            throws JSONException;

    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
    }
}
