/*
 * Logs a user in with a phone number and verification code for a JSON action bridge, then reports
 * the outcome through a FalconReturnCallback. handle stores the callback and starts tokenLogin2.
 * Its success callback records the new-user flag and the session, then fetchUserInfo loads the
 * profile and publishes it to the user services before sendSuccess replies. Every failure path
 * goes through sendFailure with a numeric code. The isNewUser and callback fields carry state
 * between these asynchronous steps, so the token login must finish before the reply is built.
 */
package com.syronix.airclass.flutter.action.login;

import android.app.Activity;

import bridge.JsonActionHandler;

import com.baidu.homework.activity.user.livecommon.imp.ILoginLiveCommonPreference;
import com.baidu.homework.activity.user.passport.UserSessionManager;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.common.utils.INoProguard;
import com.falcon_action_center.FalconReturnCallback;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.TokenLoginStatus;
import com.dradenor.gson.GsonUtils;

import events.LogEvents;
import app.stats2.StatsLogger;

import org.json.JSONObject;

public class FalconLoginWithVcAction implements JsonActionHandler {

    /**
     * Set from the token-login response and read later by fetchUserInfo and sendSuccess; it stays
     * false until that response arrives.
     */
    private boolean isNewUser;
    /**
     * Reply target stored by handle so the asynchronous listeners can answer; each handle call
     * with non-null params replaces it.
     */
    FalconReturnCallback callback;

    @Override
    public void handle(Activity activity, JSONObject params, FalconReturnCallback callback) {
        // With null params no request starts and the callback is not invoked.
        if (params != null) {
            try {
                this.callback = callback;
                tokenLogin2(activity, params.optString("phoneNum"), params.optString("codeText"));
            } catch (Exception e) {
                sendFailure(400, "action错误");
            }
        }
    }


    private void tokenLogin2(final Activity activity, String phone, String code) {
        // The literal 1 and the two empty strings are passed unchanged to tokenLogin; on success
        // the new-user flag and session are stored before fetchUserInfo is started.
        ApiCore.getInstance().tokenLogin(activity, phone, code, 1, "",
                "",
                new ResultCallback<TokenLoginStatus>() {
                    @Override
                    public void callback(TokenLoginStatus status) {
                        // Only a value of exactly 1 counts as new; 0 or any other number gives
                        // false.
                        isNewUser = status.isNewUser == 1;
                        ServiceProvider.get(ILoginLiveCommonPreference.class).get_NEW_USER(isNewUser);
                        UserSessionManager.getInstance().saveSession(status.zybuss);
                        fetchUserInfo(activity);
                    }
                },
                new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        // Code 403 marks a network error from either request, with the error's own
                        // info text as the message.
                        sendFailure(403, error.getErrorCode().getErrorInfo());
                    }
                });
    }

    private void fetchUserInfo(Activity activity) {
        // A null profile and a request error both send a failure reply, then log the user out and
        // log a stats event; only a non-null profile is pushed into UserService and the
        // preferences.
        Net.post(activity, LiveUserInfo.Input.buildInput(), new LiveUserInfoSuccessListener() {
            @Override
            public void onResponse(LiveUserInfo resp) {
                super.onResponse(resp);
                if (resp != null) {
                    ServiceProvider.get(UserService.class).setUser(resp);
                    ServiceProvider.get(UserService.class).onLoginStatusChange(true);
                    // The numeric uid is turned into its decimal string, so 12345 becomes "12345".
                    ServiceProvider.get(ILoginLiveCommonPreference.class).setSaveExistUser(resp.uid + "");
                    ServiceProvider.get(ILoginLiveCommonPreference.class).set_KEY_LIVE_USER_REGISTER_STATE(isNewUser);
                    sendSuccess(resp.phone, false);
                } else {
                    sendFailure(404, "获取用户信息失败，请重试");
                    ServiceProvider.get(UserService.class).logout(true);
                    StatsLogger.logEvent(LogEvents.userInfoFailed.event,
                            "YK_N309");
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                sendFailure(403, error.getErrorCode().getErrorInfo());
                ServiceProvider.get(UserService.class).logout(true);
                StatsLogger.logEvent(LogEvents.loginFailed.event,
                        "YK_N309");
            }
        });
    }

    /**
     * Builds a code-200 reply whose data carries the stored session string, the phone, isNewUser
     * as 1 or 0 and the hasJumpToAd flag; if the JSON text cannot be parsed back, an empty
     * JSONObject is still sent.
     */
    void sendSuccess(String phone, boolean hasJumpToAd) {
        ReturnData<SuccessData> returnData = new ReturnData<>(200, "");
        returnData.data = new SuccessData(UserSessionManager.getInstance().getZybduss2(), phone, isNewUser ? 1 : 0, hasJumpToAd);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(GsonUtils.toJson(returnData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.handle(jsonObject);
    }


    /**
     * Sends nothing when handle has not stored a callback; data stays unset, so only code and msg
     * are filled.
     */
    void sendFailure(int code, String msg) {
        if (callback != null) {
            ReturnData returnData = new ReturnData(code, msg);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(GsonUtils.toJson(returnData));
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.handle(jsonObject);
        }

    }

    /**
     * Reply envelope turned into JSON; data is typed by the payload class and left unset for
     * failures.
     */
    public static class ReturnData<T extends INoProguard> implements INoProguard {
        T data;
        int code;
        String msg;

        public ReturnData() {

        }

        public ReturnData(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /**
     * Success payload in which booleans become 1 or 0 integers, so a true hasJumpToAd is stored as
     * 1.
     */
    public static class SuccessData implements INoProguard {
        String ZYBuss;
        String phone;
        int isNewUser;
        @Deprecated
        int hasJumpToAd;


        public SuccessData() {

        }

        /**
         * Shorthand that fills hasJumpToAd with false, giving 0.
         */
        public SuccessData(String ZYBuss, String phone, int isNewUser) {
            this(ZYBuss, phone, isNewUser, false);
        }

        public SuccessData(String ZYBuss, String phone, int isNewUser, boolean hasJumpToAd) {
            this.ZYBuss = ZYBuss;
            this.phone = phone;
            this.isNewUser = isNewUser;
            this.hasJumpToAd = hasJumpToAd ? 1 : 0;
        }
    }
}
