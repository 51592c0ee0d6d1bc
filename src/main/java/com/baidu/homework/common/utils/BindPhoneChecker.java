package com.baidu.homework.common.utils;

import android.app.Activity;

import com.baidu.homework.common.login.LoginUtils;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;

/**
 * Checks whether the signed-in user still has to bind a phone (the server's needBindPhone); if
 * so the callback is told, with that flag, so the screen can ask for it.
 */
public final class BindPhoneChecker {

    public interface Callback {
        void onNeedBindPhone(Integer needBindPhone);
    }

    private BindPhoneChecker() {
    }

    public static void run(Activity activity, Callback callback) {
        if (activity == null || activity.isFinishing() || callback == null || !LoginUtils.getInstance().isLogin()) {
            return;
        }
        LiveUserInfo user = LoginUtils.getInstance().getUser();
        if (user != null && user.needBindPhone == 1) {
            callback.onNeedBindPhone(user.needBindPhone);
        }
    }
}
