/*
 * Handles a Flutter bridge request that takes a phone number, checks whether it is registered and,
 * if it is, requests a verification code for it. handle validates the input,
 * checkPhoneThenSendCode shows a waiting dialog and asks the server for the phone status, and
 * requestPasswordToken sends the code request. Each network outcome dismisses the dialog and ends
 * in a reply through the stored callback, while input errors reply without ever opening it.
 * Replies are JSON objects carrying code 200 with an empty msg on success, or 400 with a message
 * on any failure.
 */
package com.syronix.airclass.flutter.action.login;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.INoProguard;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.falcon_action_center.FalconReturnCallback;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CheckPhoneStatus;
import com.dradenor.api.entity.CommonStatus;
import com.dradenor.gson.GsonUtils;
import com.dradenor.nlog.statistics.StatTracker;

import bridge.JsonActionHandler;

import org.json.JSONObject;

/**
 * 判断手机号是否注册过，并获取验证码
 */
public class FalconCheckSignUpReqVcAction implements JsonActionHandler {

    /**
     * Shared by both network steps: shown once in checkPhoneThenSendCode and dismissed in
     * whichever callback ends the flow.
     */
    public DialogUtil dialog = new DialogUtil();

    /**
     * Set on every handle call and read later by the async replies, so replies go to the callback
     * passed to the most recent call.
     */
    FalconReturnCallback callback;

    @Override
    public void handle(Activity activity, JSONObject data, FalconReturnCallback callback) {
        this.callback = callback;

        // Missing data, a missing or empty phoneNum, or any exception thrown while starting the
        // flow all produce the same 400 "格式错误" reply.
        try {
            if (data != null) {
                String phone = data.optString("phoneNum");
                if (!TextUtils.isEmpty(phone)) {
                    checkPhoneThenSendCode(activity, phone);
                } else {
                    replyWithMessage("格式错误");
                }
            } else {
                replyWithMessage("格式错误");
            }

        } catch (Throwable e) {
            e.printStackTrace();
            replyWithMessage("格式错误");
        }
    }

    /**
     * 检测是否注册过，注册过再获取验证码
     */
    private void checkPhoneThenSendCode(Activity activity, String phone) {

        dialog.showWaitingDialog(activity, "获取验证码");
        ApiCore.getInstance().checkPhoneStatus(activity, phone, new ResultCallback<CheckPhoneStatus>() {
            @Override
            public void callback(CheckPhoneStatus checkPhoneStatus) {

                if (checkPhoneStatus != null) {
                    // A loginType of 1 is treated as an unregistered number, and so is a null
                    // status; only other values go on to request the code, and the dialog stays
                    // open until that request ends.
                    if (checkPhoneStatus.loginType == 1) {
                        ToastUtil.showToastText("手机号未注册，请验证码登录");
                        dialog.dismissWaitingDialog();
                        replyWithMessage("手机号未注册，请验证码登录");
                    } else {
                        requestPasswordToken(activity, phone);
                    }
                } else {
                    dialog.dismissWaitingDialog();
                    ToastUtil.showToastText("手机号未注册，请验证码登录");
                    replyWithMessage("手机号未注册，请验证码登录");
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                dialog.dismissWaitingDialog();
                ToastUtil.showToastText("网络错误");
                replyWithMessage("网络错误");
            }
        });
    }

    /**
     * 注册过的号，获取验证码
     */
    private void requestPasswordToken(Activity activity, String phone) {

        // Records the phone and the send time in milliseconds under this tracker name before the
        // code request is made.
        StatTracker tracker = StatTracker.getTracker("MESSAGE_ARRIVE_TIME_CUT");
        tracker.put("pNumber", phone);
        tracker.put("sendTime", System.currentTimeMillis());

        // The third argument is fixed at 1. The success callback does not inspect commonStatus, so
        // any non-error response counts as success.
        ApiCore.getInstance().passwordToken(activity, phone, 1, new ResultCallback<CommonStatus>() {
            @Override
            public void callback(CommonStatus commonStatus) {
                dialog.dismissWaitingDialog();
                replySuccess();
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                dialog.dismissWaitingDialog();
                error.printStackTrace();
                // The toast and the reply both carry the info text of the error code.
                String msg = error.getErrorCode().getErrorInfo();
                ToastUtil.showToastText(msg);
                replyWithMessage(msg);
            }
        });
    }

    private void replyWithMessage(String msg) {
        // Builds the reply with the ReturnData type from FalconRequestVerifyCodeAction; if the
        // Gson round trip to JSONObject fails, an empty object is sent instead.
        FalconRequestVerifyCodeAction.ReturnData data = new FalconRequestVerifyCodeAction.ReturnData(400, msg);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(GsonUtils.toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.handle(jsonObject);
    }

    private void replySuccess() {
        FalconRequestVerifyCodeAction.ReturnData data = new FalconRequestVerifyCodeAction.ReturnData(200, "");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(GsonUtils.toJson(data));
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
