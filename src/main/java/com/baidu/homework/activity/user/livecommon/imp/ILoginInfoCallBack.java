package com.baidu.homework.activity.user.livecommon.imp;

import android.app.Activity;
import android.widget.CheckBox;

import com.alibaba.android.arouter.facade.template.IProvider;

/** What the login and account screens hand back to the app after a step. */
public interface ILoginInfoCallBack extends IProvider {
    /** Records that the account now has a password. */
    void getSetAccountIsSetPassword(boolean isSet);

    void startUserMoreSettingActivity(Activity activity);

    /** Reminds the user once to tick the agreement box of a login screen. */
    void getTryTip(Activity activity, CheckBox agreementCheckBox);
}
