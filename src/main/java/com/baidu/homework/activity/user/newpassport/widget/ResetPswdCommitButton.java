package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.activity.user.passport.UserSessionManager;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.utils.TextUtil;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;

/**
 * The "reset password" button: with the phone, the SMS code and the new password it sets the
 * password, logs in with it and fetches the user, whom it hands to the screen.
 */
public class ResetPswdCommitButton extends AbsCommitButton {
    public ResetPswdCommitButton(Context context) {
        super(context);
    }

    public ResetPswdCommitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ButtonConfig createDefaultConfig() {
        return new ButtonConfig().setText("完成");
    }

    @Override
    protected boolean isDataValid() {
        return super.isDataValid() && code != null && !code.isEmpty() && password != null && password.length() >= 6;
    }

    @Override
    protected void commit() {
        final String phoneNumber = plainPhone();
        final String pwdMD5 = TextUtil.md5(TextUtil.md5(password));
        final Net.ErrorListener onError = new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                deliverError(error);
            }
        };
        ApiCore.getInstance().passwordSet(getContext(), phoneNumber, pwdMD5, code, "", 0, 1, new ResultCallback() {
            @Override
            public void callback(Object result) {
                ApiCore.getInstance().sessionLogin(getContext(), phoneNumber, pwdMD5, new ResultCallback() {
                    @Override
                    public void callback(Object status) {
                        UserSessionManager.getInstance().saveSession(((CommonStatus) status).result);
                        Net.post(getContext(), LiveUserInfo.Input.buildInput(), new Net.SuccessListener<LiveUserInfo>() {
                            @Override
                            public void onResponse(LiveUserInfo response) {
                                deliverSuccess(response);
                            }
                        }, onError);
                    }
                }, onError);
            }
        }, onError);
    }
}
