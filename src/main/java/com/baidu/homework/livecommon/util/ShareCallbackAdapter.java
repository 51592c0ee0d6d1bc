package com.baidu.homework.livecommon.util;

import com.baidu.homework.base.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.hybrid.ShareCallback;

/**
 * Turns the share panel's result (success flag and channel) into the JSON a web page gets back:
 * {"status": 1 on success else 0, "retCode": true|false, "shareType": channel}.
 */
public class ShareCallbackAdapter {
    public final ShareCallback shareCallback;
    private final ResultCallback<JSONObject> resultCallback;

    public ShareCallbackAdapter(ResultCallback<JSONObject> resultCallback) {
        this.resultCallback = resultCallback;
        this.shareCallback = this::onShareResult;
    }

    public void onShareResult(boolean retCode, int shareType) {
        if (resultCallback != null) {
            resultCallback.callback(toJson(retCode, shareType));
        }
    }

    public static JSONObject toJson(boolean retCode, int shareType) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", retCode ? 1 : 0);
            json.put("retCode", retCode);
            json.put("shareType", shareType);
        } catch (JSONException ignored) {
            // keys and values are always valid
        }
        return json;
    }
}
