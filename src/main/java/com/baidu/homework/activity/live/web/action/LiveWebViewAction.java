/*
 * Web-bridge action that replies to the hybrid page at once with a JSON object holding one key,
 * classCommonData, whose value is NetRequests.tag, delivered through the return callback.
 */
package com.baidu.homework.activity.live.web.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import live.netrequest.NetRequests;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveWebViewAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject param, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // A supported patch result replaces the whole body, so no reply is sent from here.
        if(PatchProxy.proxy(new Object[]{activity,param,returnCallback},this,changeQuickRedirect,false,3380,new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class},Void.TYPE).isSupported){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("classCommonData", NetRequests.tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        returnCallback.call(jsonObject);
    }
}
