package com.baidu.homework.activity.user.livecommon.imp;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

/** The login state on LiveCommonPreference; the password-try count in LoginPreference. */
@Route(path = "/app/com/baidu/homework/activity/user/livecommon/imp/loginlivecommonpreferenceimpl")
public class LoginLiveCommonPreferenceImpl implements ILoginLiveCommonPreference {
    @Override
    public void init(Context context) {
    }

    @Override
    public void setSaveExistUser(String uid) {
        LiveHelper.recordLoginUser(uid);
    }

    @Override
    public void set_KEY_LIVE_USER_LOGIN_STATE(int state) {
        LivePreferenceUtils.putInt(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE, state);
    }

    @Override
    public int get_KEY_LIVE_USER_LOGIN_STATE() {
        return LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE);
    }

    @Override
    public void set_KEY_LIVE_USER_REGISTER_STATE(boolean registered) {
        LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_USER_REGISTER_STATE, registered);
    }

    @Override
    public boolean get_NEW_USER(boolean isNewUser) {
        LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_USER_REGISTER_STATE, isNewUser);
        return isNewUser;
    }

    @Override
    public void set_KEY_SAVE_PHONE_PASSWORD_NUM(String num) {
        LivePreferenceUtils.putString(LoginPreference.KEY_SAVE_PHONE_PASSWORD_NUM, num);
    }

    @Override
    public boolean get_KEY_LIVE_USER_FIRST_START() {
        return LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_USER_FIRST_START);
    }
}
