/*
 * Asks the server to send a login verification code to a phone number, then answers the JSON
 * bridge with code 200 on success or code 400 with a message otherwise. handle validates the
 * phoneNum parameter, requestVerifyCode records a timing entry and starts the request, and the
 * network listeners call sendSuccess or sendFailure. The instance keeps no state; the callback is
 * passed along through each call.
 */
package com.syronix.airclass.flutter.action.login;

import android.app.Activity;
import android.text.TextUtils;

import bridge.JsonActionHandler;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.utils.INoProguard;
import com.falcon_action_center.FalconReturnCallback;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.TokenLoginGetTokenStatus;
import com.dradenor.gson.GsonUtils;
import com.dradenor.nlog.statistics.StatTracker;

import org.json.JSONObject;

/**
 * 发送验证码的action
 */

public class FalconRequestVerifyCodeAction implements JsonActionHandler {

    @Override
    public void handle(Activity activity, JSONObject params, FalconReturnCallback callback) {
        // Catching Throwable means even errors raised while starting the request still produce a
        // 400 reply.
        try {
            if (params != null) {
                String phone = params.optString("phoneNum");
                // A missing key gives optString's empty string, which is rejected the same way as
                // a null params object.
                if (!TextUtils.isEmpty(phone)) {
                    requestVerifyCode(activity, phone, callback);
                } else {
                    sendFailure(callback, "格式错误");
                }
            } else {
                sendFailure(callback, "格式错误");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            sendFailure(callback, "格式错误");
        }
    }

    private void requestVerifyCode(Activity activity, String phone, FalconReturnCallback callback) {
        // The tracker entry stores the phone and the send time in milliseconds before the request
        // starts.
        StatTracker tracker = StatTracker.getTracker("MESSAGE_ARRIVE_TIME_CUT");
        tracker.put("pNumber", phone);
        tracker.put("sendTime", System.currentTimeMillis());
        ApiCore.getInstance().tokenLoginGetToken(activity, phone, 1, "",
                new ResultCallback<TokenLoginGetTokenStatus>() {
                @Override
                public void callback(TokenLoginGetTokenStatus status) {
                    // The status object is not read, so every successful response yields the same
                    // empty-message reply.
                    sendSuccess(callback);
                }
            },
            new Net.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    error.printStackTrace();
                    // Network errors also use code 400, so the caller tells them apart from bad
                    // input only by the message.
                    sendFailure(callback, error.getErrorCode().getErrorInfo());
                }
            });
    }

    private void sendSuccess(FalconReturnCallback callback) {
        ReturnData returnData = new ReturnData(200, "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(GsonUtils.toJson(returnData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.handle(jsonObject);
    }


    /**
     * Every failure path uses code 400; if the JSON text cannot be parsed back, an empty
     * JSONObject is sent instead.
     */
    private void sendFailure(FalconReturnCallback callback, String msg) {
        ReturnData returnData = new ReturnData(400, msg);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(GsonUtils.toJson(returnData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.handle(jsonObject);
    }

    public static class ReturnData implements INoProguard {
        int code;
        String msg;

        public ReturnData() {

        }

        public ReturnData(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
