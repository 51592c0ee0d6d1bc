/*
 * Sets a new password for a phone number using a verification code, then logs in with that
 * password and loads the user profile, replying to the JSON bridge once at the end. handle stores
 * the callback and calls setPassword. Its success starts sessionLogin2, whose success saves the
 * phone and session and starts fetchUserInfo, which publishes the user and calls
 * sendSuccessResult. Each error ends the chain in sendFailure with its own code: 303 for the
 * password request, 403 for login or profile, and 404 for a null profile. Replies reuse the
 * envelope and payload types of FalconLoginWithVcAction, so both actions return the same JSON
 * shape.
 */
package com.syronix.airclass.flutter.action.login;

import android.app.Activity;

import bridge.JsonActionHandler;

import com.baidu.homework.activity.user.livecommon.imp.ILoginInfoCallBack;
import com.baidu.homework.activity.user.livecommon.imp.ILoginLiveCommonPreference;
import com.baidu.homework.activity.user.passport.UserSessionManager;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.util.AppRuntime;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.falcon_action_center.FalconReturnCallback;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;

import events.LogEvents;
import logging.Logger2;
import app.stats2.StatsLogger;

import org.json.JSONObject;

public class FalconResetPwdAction implements JsonActionHandler {

    /**
     * Read by sendSuccess to fill isNewUser as 1 or 0; it starts false.
     */
    private boolean newUser = false;
    /**
     * Stored by handle so the asynchronous listeners can reply; sendFailure checks it for null.
     */
    FalconReturnCallback callback;

    Logger2 logger = new Logger2("resetPwdAction", true);

    @Override
    public void handle(Activity activity, JSONObject params, FalconReturnCallback callback) {
        // With null params no request starts and no reply is sent.
        if (params != null) {
            try {
                this.callback = callback;
                String phone = params.optString("phoneNum");
                String code = params.optString("codeText");

                String password = params.optString("password");

                // Only the phone is logged here; the password and code are passed straight to
                // setPassword.
                logger.log("onAction", "phone: " + phone);

                setPassword(activity, phone, password, code);
            } catch (Exception e) {
                sendFailure(400, "action错误");
            }
        }
    }

    private void setPassword(Activity activity, String phone, String password, String code) {
        // The plain password goes through TextUtil.md5 twice before it is sent, together with the
        // code, an empty string, 0 and 1, all passed unchanged.
        ApiCore.getInstance().passwordSet(activity, phone, TextUtil.md5(TextUtil.md5(password)), code,
                "", 0, 1
                ,
                new ResultCallback<CommonStatus>() {
                    @Override
                    public void callback(CommonStatus status) {
                        // The plain password is passed on rather than the hashed one because
                        // sessionLogin2 applies the same double TextUtil.md5 itself, so both
                        // requests carry the same value.
                        sessionLogin2(activity, phone, password);
                    }
                },
                new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        logger.log("checkPhoneError", error.getErrorCode().toString());
                        // Code 303 separates a failed password change from the 403 used by the
                        // later login and profile steps.
                        sendFailure(303, error.getErrorCode().getErrorInfo());
                    }
                });
    }

    private void sessionLogin2(final Activity activity, final String phone, String newPassword) {
        ApiCore.getInstance().sessionLogin(activity, phone, TextUtil.md5(TextUtil.md5(newPassword)),
                new ResultCallback<CommonStatus>() {
                    @Override
                    public void callback(CommonStatus status) {
                        // The phone and the session string from status.result are saved before the
                        // profile request starts.
                        ServiceProvider.get(PreferenceService.class).setPhoneNum(phone);
                        UserSessionManager.getInstance().saveSession(status.result);
                        fetchUserInfo(activity);
                    }
                },
                new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        logger.log("loginError", error.getErrorCode().toString());
                        sendFailure(403, error.getErrorCode().getErrorInfo());
                    }
                });
    }

    private void fetchUserInfo(Activity activity) {
        Net.post(activity, LiveUserInfo.Input.buildInput(),
                new LiveUserInfoSuccessListener() {
                    @Override
                    public void onResponse(LiveUserInfo resp) {
                        super.onResponse(resp);
                        if (resp != null) {
                            // The success event is logged first. Then the user, login status,
                            // password-set flag, saved uid and login state 0 are stored before the
                            // reply is sent.
                            StatsLogger.logEvent(LogEvents.resetSucceeded.event,
                                    "YK_N311");

                            ServiceProvider.get(UserService.class).setUser(resp);
                            ServiceProvider.get(UserService.class).onLoginStatusChange(true);
                            ServiceProvider.get(ILoginInfoCallBack.class).getSetAccountIsSetPassword(true);
                            ServiceProvider.get(ILoginLiveCommonPreference.class).setSaveExistUser(resp.uid + "");
                            ServiceProvider.get(ILoginLiveCommonPreference.class).set_KEY_LIVE_USER_LOGIN_STATE(0);
                            sendSuccessResult(resp.phone);
                        } else {
                            // A null profile sends 404 and then logs the user out.
                            sendFailure(404, "无法获取用户信息，登录失败");
                            ServiceProvider.get(UserService.class).logout(true);
                        }
                    }
                },
                new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        logger.log("getUserInfoErr", error.getErrorCode().toString());
                        sendFailure(403, error.getErrorCode().getErrorInfo());
                        // Unlike the other failure paths, a profile request error also shows the
                        // error text as a toast.
                        ToastUtil.showToastText(error.getErrorCode().getErrorInfo());
                        ServiceProvider.get(UserService.class).logout(true);
                    }
                });
    }

    /**
     * Passes false for hasJumpToAd, which SuccessData stores as 0.
     */
    void sendSuccessResult(String phone) {
        sendSuccess(phone, false);
    }

    /**
     * Turns the reply into JSON through AppRuntime.toJson rather than GsonUtils; if the text
     * cannot be parsed back, an empty JSONObject is still sent.
     */
    void sendSuccess(String phone, boolean hasJumpToAd) {
        FalconLoginWithVcAction.ReturnData<FalconLoginWithVcAction.SuccessData> returnData =
                new FalconLoginWithVcAction.ReturnData<>(200, "");
        returnData.data = new FalconLoginWithVcAction.
                SuccessData(UserSessionManager.getInstance().
                getZybduss2(), phone, newUser ? 1 : 0, hasJumpToAd);
        String json = AppRuntime.getInstance().toJson(returnData);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.handle(jsonObject);
    }


    /**
     * The failure JSON is also written to the logger; nothing is sent when handle has not stored a
     * callback.
     */
    void sendFailure(int code, String msg) {
        if (callback != null) {
            FalconLoginWithVcAction.ReturnData returnData = new FalconLoginWithVcAction.ReturnData(code, msg);
            String json = AppRuntime.getInstance().toJson(returnData);
            logger.log("failReturn", json);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.handle(jsonObject);
        }

    }
}
