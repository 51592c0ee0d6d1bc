package com.baidu.homework.activity.user.livecommon.imp;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The login state that the login screens keep in the live app's preferences. */
public interface ILoginLiveCommonPreference extends IProvider {
    /** Records the user who logged in; the login state becomes 1 for a user not seen before. */
    void setSaveExistUser(String uid);

    void set_KEY_LIVE_USER_LOGIN_STATE(int state);

    int get_KEY_LIVE_USER_LOGIN_STATE();

    void set_KEY_LIVE_USER_REGISTER_STATE(boolean registered);

    /** Keeps whether the login just made a new account, and returns it. */
    boolean get_NEW_USER(boolean isNewUser);

    /** The saved count of password tries; "" resets it. */
    void set_KEY_SAVE_PHONE_PASSWORD_NUM(String num);

    boolean get_KEY_LIVE_USER_FIRST_START();
}
