/*
 * Gets the phone number for one-tap login and hands it back to Flutter. handle initialises the
 * quick-login SDK with the app id, and when the init result code equals
 * QuickLoginManager.authState it calls startQuickLogin with the current top activity. On success
 * that step replies with the phone, the operator code and the protocol text. Any failed step
 * replies with an empty JSON object, which is the failure signal.
 */
package com.syronix.airclass.flutter.action.login;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.homework.activity.user.newpassport.util.LoginAgreementText;
import com.baidu.homework.activity.user.newpassport.util.QuickLoginManager;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.util.AppMatrixConfig2;
import com.falcon_action_center.FalconReturnCallback;
import com.dradenor.approve.QuickCallback;
import com.dradenor.approve.QuickRequestCallback;
import com.dradenor.approve.VerifyResult;
import com.dradenor.approve.YKLog;

import bridge.JsonActionHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光一键登录，获取手机号
 */
public class FalconJgGetPhoneAction implements JsonActionHandler {

    @Override
    public void handle(Activity activity, JSONObject data, FalconReturnCallback callback) {

        // With no callback there is nowhere to reply, so the SDK is not even initialised.
        if (callback == null) {
            return;
        }
        String appId = AppMatrixConfig2.getAppId2();
        QuickLoginManager.quickInit(AppInitializer.getApplication(), appId, new QuickRequestCallback() {
            @Override
            public void onResult(int i, String s) {

                YKLog.i("Onepass#Login", "initQuickSDk end>>>>>");
                Log.e("initQuickSDk", "code:" + i + " msg:" + s);
                YKLog.i("Onepass#Login", "initQuickSDk result, code:" + i + " msg:" + s);

                // An init result code matching authState is the only path that continues; every
                // other code ends with an empty reply.
                if (i == QuickLoginManager.authState) {
                    startQuickLogin(AppInitializer.getTopActivity2(), callback);
                } else {
                    replyEmpty(callback);
                }
            }
        });
    }

    private void startQuickLogin(Activity activity, FalconReturnCallback callback) {

        // Elapsed-real-time readings taken before preLogin and inside its callback give the
        // duration in milliseconds, which is reported as the initTime statistic.
        final long t1 = SystemClock.elapsedRealtime();
        QuickLoginManager.preLogin(AppInitializer.getApplication(), new QuickCallback() {
            @Override
            public void loginResult(VerifyResult verifyResult) {

                final long t2 = SystemClock.elapsedRealtime();

                StatisticsBase.onNlogStatEvent("H49_004", "initTime", String.valueOf(t2 - t1));

                String content = verifyResult.getContent();
                int operator = verifyResult.getOperator();
                String phone = verifyResult.getSecureNum();  // 返回手机号
                int code = verifyResult.getCode();

                // This is the same success test as the init step; on success the operator code is
                // also turned into its agreement text via LoginAgreementText.
                if (verifyResult.getCode() == QuickLoginManager.authState) {
                    String carrier = LoginAgreementText.getProtocolText(operator);

                    replyPhoneInfo(callback, phone, operator, carrier);
                } else {
                    //失败的回调
                    replyEmpty(callback);
                }
            }
        });
    }

    private void replyEmpty(FalconReturnCallback callback) {
        callback.handle(new JSONObject());
    }

    /**
     * needSilenceGroupLogin is always false, carrier holds the numeric operator and protocol holds
     * the text. A JSONException is rethrown unchecked rather than producing a partial reply.
     */
    private void replyPhoneInfo(FalconReturnCallback callback, String phone, int carrier, String carrierName) {
        JSONObject returnData = new JSONObject();
        try {
            returnData.put("needSilenceGroupLogin", false);
            returnData.put("phone", phone);
            returnData.put("carrier", carrier);
            returnData.put("protocol", carrierName);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        callback.handle(returnData);
    }
}
