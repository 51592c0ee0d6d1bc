package com.syronix.spi.service.user;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;

/**
 * The signed-in user: the stored user info, the session state and the way to the login screen.
 */
public interface UserService extends IProvider {
    boolean isLogin();

    boolean hasUserInfo();

    LiveUserInfo getUser();

    void setUser(LiveUserInfo user);

    long getUid();

    String getUserZybduss();

    void login(Context context);

    void login(Activity activity, int requestCode);

    void login(Activity activity, int requestCode, int stType);

    void login(Fragment fragment, int requestCode);

    /**
     * Clears the session and the stored user; with remote, the server is told too.
     */
    void logout(boolean remote);

    void onLoginStatusChange(boolean isLogin);

    boolean hasAgreeTeenagerTips();

    boolean isEyeProtectOpened();

    interface OnUserInfoCompleteListener {
        void onCompleted(boolean completed);
    }
}
