package com.baidu.homework.router.hybridimpl;

import android.app.Activity;

import com.baidu.homework.common.login.LoginUtils;
import com.baidu.homework.common.ui.dialog.DialogUtil;

import org.json.JSONObject;

import app.hybrid.ExportCallback;
import app.hybrid.LoginApi;

/** The web pages' login: the app's own login state and login screens. */
public class LoginImpl implements LoginApi {
    @Override
    public boolean getLoginStatus() {
        return LoginUtils.getInstance().isLogin();
    }

    @Override
    public void login(Activity activity, String from, int loginError) {
        if (activity != null) {
            LoginUtils.getInstance().login(activity, true, false);
        }
    }

    /** Asks to log in again: 1 when the user goes to the login screen, 0 when not. */
    @Override
    public void showReloginDialog(final Activity activity, final ExportCallback callback) {
        if (activity == null) {
            callback.exportCallback(0);
            return;
        }
        new DialogUtil().showDialog(activity, "登录已过期", "取消", "重新登录", new DialogUtil.ButtonClickListener() {
            @Override
            public void OnLeftButtonClick() {
                callback.exportCallback(0);
            }

            @Override
            public void OnRightButtonClick() {
                LoginUtils.getInstance().login(activity, true, false);
                callback.exportCallback(1);
            }
        }, "请重新登录后继续");
    }

    /** True when the page's login state is the app's. */
    @Override
    public boolean syncH5LoginStatus(Activity activity, boolean status, JSONObject params) {
        return getLoginStatus() == status;
    }
}
