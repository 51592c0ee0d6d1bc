package com.baidu.homework.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.homework.activity.user.newpassport.LoginSplashNewActivity;
import com.baidu.homework.activity.user.newpassport.LoginVerifyCodeNewActivity;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

/**
 * The signed-in state as the common core sees it: the user and session kept by UserService, the
 * login pages, and a forced re-login when the server says the session is gone.
 */
public class LoginUtils {
    private static final LoginUtils INSTANCE = new LoginUtils();

    public static LoginUtils getInstance() {
        return INSTANCE;
    }

    private static UserService users() {
        return ServiceProvider.get(UserService.class);
    }

    public void init(Context context) {
        users().init(context);
    }

    public boolean isLogin() {
        return users().isLogin();
    }

    public LiveUserInfo getUser() {
        return users().getUser();
    }

    public void setUser(LiveUserInfo user) {
        users().setUser(user);
    }

    /** The signed-in user's id, 0 when signed out. */
    public long getUid() {
        return users().getUid();
    }

    /** Opens the login page that offers the quick (one-tap) login first. */
    public void login(Activity activity, boolean fromFe, boolean toIndex) {
        activity.startActivity(LoginSplashNewActivity.createIntent(activity, fromFe, toIndex));
    }

    /** Opens the phone-and-code login page. */
    public void loginWithoutQuick(Activity activity, boolean toIndex) {
        activity.startActivity(LoginVerifyCodeNewActivity.createIntent(activity, toIndex, false, "", false));
    }

    /**
     * The session is gone: signs out here, shows errorInfo when showToast, and opens the login
     * page over the top screen when goLogin.
     */
    public void reLogin(String url, String errorInfo, boolean showToast, boolean goLogin) {
        users().logout(false);
        if (showToast && !TextUtils.isEmpty(errorInfo)) {
            DialogUtil.showToast(errorInfo);
        }
        if (goLogin) {
            Activity top = AppInitializer.getTopActivity2();
            if (top != null && !top.isFinishing()) {
                loginWithoutQuick(top, false);
            } else {
                Context context = AppInitializer.getApplication();
                Intent intent = LoginVerifyCodeNewActivity.createIntent(context, false, false, "", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Asks the server for the signed-in user and keeps the answer; callback (may be null) gets
     * whether the session still holds. When showToast, a failure is shown.
     */
    public void updatePassLoginStatus(final ResultCallback<Boolean> callback, final boolean showToast) {
        Net.post(AppInitializer.getApplication(), LiveUserInfo.Input.buildInput(), new Net.SuccessListener<LiveUserInfo>() {
            @Override
            public void onResponse(LiveUserInfo response) {
                if (response != null) {
                    setUser(response);
                }
                if (callback != null) {
                    callback.callback(response != null);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (showToast) {
                    DialogUtil.showToast(error.getErrorCode().getErrorInfo());
                }
                if (callback != null) {
                    callback.callback(false);
                }
            }
        });
    }
}
